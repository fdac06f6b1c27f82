/*
 * Eagerly created singleton that looks up style and schema strings by key by delegating to the
 * XMLPackage singleton, passing any ParsingException through unchanged.
 */
package com.caldazo.provision.core.pckage;

import com.caldazo.provision.core.pckage.xml.XMLPackage;
import com.caldazo.xml.common.ParsingException;

public class ProvisioningPackage {

	private static ProvisioningPackage instance = new ProvisioningPackage();

	private ProvisioningPackage() {
	}

	public static ProvisioningPackage getInstance() {
		return instance;
	}

	public String getStyleByKey(String key) throws ParsingException {
		return XMLPackage.getInstance().getStyleByKey(key);
	}
	
	public String getSchemaByKey(String key) throws ParsingException {
		return XMLPackage.getInstance().getSchemaByKey(key);
	}

}
