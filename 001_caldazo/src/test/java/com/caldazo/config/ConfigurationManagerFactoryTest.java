package com.caldazo.config;

import org.junit.Test;

public class ConfigurationManagerFactoryTest {

	@Test(expected = ConfigurationException.class)
	public void missingConfigurationIsAConfigurationException() throws Exception {
		ConfigurationManagerFactory.getInstance().lookup("om", "missing");
	}
}
