/*
 * Checks the shipped configuration through ConfigurationManagerFactory. It reads the default om
 * settings and the ldap settings they point to, and expects a ConfigurationException for a
 * configuration name that does not exist.
 */
package com.caldazo.config;

import static org.junit.Assert.assertEquals;

import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;

import org.junit.Test;

public class ConfigurationManagerFactoryTest {

	@Test
	public void looksUpTheShippedOmAndLdapSettings() throws Exception {
		ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
		URLPropertiesConfiguration om = (URLPropertiesConfiguration) manager.lookup("om", "default");
		assertEquals("cn=om", om.getProperty("com.caldazo.om.jndiprefix", ""));
		// The om setting com.caldazo.om.ldap gives the name of the ldap configuration to look up.
		URLPropertiesConfiguration ldap = (URLPropertiesConfiguration) manager.lookup("ldap",
				om.getProperty("com.caldazo.om.ldap"));
		assertEquals("ldap://127.0.0.1:10389/o=caldazo", ldap.getProperties().get("java.naming.provider.url"));
	}

	@Test(expected = ConfigurationException.class)
	public void missingConfigurationIsAConfigurationException() throws Exception {
		ConfigurationManagerFactory.getInstance().lookup("om", "missing");
	}
}
