/*
 * Turns a numeric message code into localised text through a class-level logger, passing no
 * message arguments.
 */
package com.caldazo.provision.core.broker;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

public class BrokerErrorResolver {

	private static CTLogger logger = LoggingManager.getLogger(BrokerErrorResolver.class);

	public static String resolve (int summary) {
		return logger.localise(summary, null); 
	}

}
