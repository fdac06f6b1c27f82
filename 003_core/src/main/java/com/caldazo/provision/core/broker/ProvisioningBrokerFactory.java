/*
 * Holds one eagerly created factory, and on first use lazily builds a single
 * GenericProvisioningBroker that every later call returns.
 */
package com.caldazo.provision.core.broker;

import com.caldazo.provision.core.broker.spi.ProvisioningBroker;

public class ProvisioningBrokerFactory {

	private static ProvisioningBrokerFactory factory = new ProvisioningBrokerFactory();
	
	private ProvisioningBroker broker = null;
	
	private ProvisioningBrokerFactory() {}
	
	public static ProvisioningBrokerFactory getProvisioningBrokerFactory () {
		return factory;
	}
	
	/**
	 * Synchronized so concurrent first calls cannot create two brokers.
	 */
	public synchronized ProvisioningBroker getProvisioningBroker () {
		if (broker == null) {
			broker = new GenericProvisioningBroker();
		}
		return broker;
	}
	
}
