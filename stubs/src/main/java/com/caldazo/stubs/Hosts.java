/*
 * Stand-in for the directory server and the message broker that the platform
 * runs against: UnboundID's in-memory LDAP server and an ActiveMQ broker, both
 * on the loopback addresses named in the settings.
 */
package com.caldazo.stubs;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.RDN;

import java.net.InetAddress;
import java.net.URI;

import javax.naming.Context;

import org.apache.activemq.broker.BrokerService;

/**
 * Starts the directory server and the message broker: <code>Hosts</code>.
 */
public final class Hosts {

  /**
   * Starts an in-memory directory server for the LDAP settings the om settings
   * name: it listens at the host and port of the provider URL, holds the base
   * entry of that URL and accepts the principal and credentials of the settings.
   * Schema checking is off, so the Java-object entries (RFC 2713) that JNDI
   * writes are accepted.
   */
  public static InMemoryDirectoryServer startDirectory() throws Exception {
    URLPropertiesConfiguration ldap = settings("ldap", "com.caldazo.om.ldap");
    URI url = new URI(ldap.getProperty(Context.PROVIDER_URL));
    DN base = new DN(url.getPath().substring(1));

    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(base);
    config.setSchema(null);
    config.addAdditionalBindCredentials(ldap.getProperty(Context.SECURITY_PRINCIPAL),
        ldap.getProperty(Context.SECURITY_CREDENTIALS));
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
        InetAddress.getByName(url.getHost()), url.getPort(), null));

    InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
    RDN rdn = base.getRDN();
    Entry entry = new Entry(base);
    entry.addAttribute("objectClass", "top");
    entry.addAttribute(rdn.getAttributeNames()[0], rdn.getAttributeValues()[0]);
    server.add(entry);
    server.startListening();
    return server;
  }

  /**
   * Starts a non-persistent broker with one connector at the provider URL of
   * the JMS settings the om settings name.
   */
  public static BrokerService startBroker() throws Exception {
    URLPropertiesConfiguration jms = settings("jms", "com.caldazo.om.jms");
    BrokerService broker = new BrokerService();
    broker.setBrokerName("caldazo");
    broker.setPersistent(false);
    broker.setUseJmx(false);
    broker.addConnector(jms.getProperty(Context.PROVIDER_URL));
    broker.start();
    return broker;
  }

  private static URLPropertiesConfiguration settings(String type, String key) throws Exception {
    ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
    URLPropertiesConfiguration om = (URLPropertiesConfiguration) manager.lookup("om", "default");
    return (URLPropertiesConfiguration) manager.lookup(type, om.getProperty(key));
  }

  public static void main(String[] args) throws Exception {
    InMemoryDirectoryServer directory = startDirectory();
    System.out.println("Directory server listening on port " + directory.getListenPort());
    BrokerService broker = startBroker();
    System.out.println("Message broker listening at " + broker.getTransportConnectors().get(0).getUri());
    Thread.currentThread().join();
  }
}
