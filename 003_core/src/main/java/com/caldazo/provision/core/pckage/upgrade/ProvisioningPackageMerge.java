/*
 * Eagerly created singleton that answers per-agent merge questions by delegating each call to the
 * XMLPackageMerge singleton. The questions cover key location, tagging, the recreate flag,
 * grouping elements and the supported agent names.
 */
package com.caldazo.provision.core.pckage.upgrade;

import com.caldazo.provision.core.pckage.upgrade.xml.XMLPackageMerge;
import com.caldazo.xml.common.ParsingException;

import java.util.Set;

public class ProvisioningPackageMerge {

	private static ProvisioningPackageMerge instance = new ProvisioningPackageMerge();

	private ProvisioningPackageMerge() {
	}

	public static ProvisioningPackageMerge getInstance() {
		return instance;
	}

	public String getKeyLocationByAgentName(String agentName) throws ParsingException {
		return XMLPackageMerge.getInstance().getKeyLocationByAgentName(agentName);
	}

	public boolean isPackageTagged(String agentName) throws ParsingException {
		return XMLPackageMerge.getInstance().isPackageTagged(agentName);
	}

	public boolean isRecreate(String agentName) throws ParsingException {
		return XMLPackageMerge.getInstance().isRecreate(agentName);
	}

	/**
	 * The only lookup here that takes no agent name and declares no checked exception.
	 */
	public Set<String> getSupportedAgentNames() {
		return XMLPackageMerge.getInstance().getSupportedAgentNames();
	}

	public Set<String> getGroupingElements(String agentName) throws ParsingException {
		return XMLPackageMerge.getInstance().getGroupingElements(agentName);
	}
}
