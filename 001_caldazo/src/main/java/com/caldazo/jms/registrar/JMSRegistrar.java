/*
 * Builds one JNDI context on the first lookup, from configuration in two steps. The om/default
 * configuration gives the name of a jms configuration, and the properties of that configuration
 * become the JNDI environment. Both lookups then use this shared context: the topic connection
 * factory under a fixed name, and each topic under a prefix followed by the channel URN.
 */
package com.caldazo.jms.registrar;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;

import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks JMS topic connection factories and topics up through JNDI. The om configuration names the
 * JMS configuration (com.caldazo.om.jms), whose properties are the JNDI environment: the initial
 * context factory and the broker address. Each channel URN is a topic of the same name.
 */
public final class JMSRegistrar
{
    private static final String OM_CONFIG_TYPE = "om";
    private static final String OM_CONFIG_NAME = "default";
    private static final String JMS_CONFIG_PROPERTY = "com.caldazo.om.jms";
    private static final String JMS_CONFIG_TYPE = "jms";
    private static final String TOPIC_CF_NAME = "TopicConnectionFactory";
    private static final String TOPIC_PREFIX = "dynamicTopics/";

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final JMSRegistrar instance = new JMSRegistrar();

    /**
     * Built once on the first lookup and shared by every lookup after it.
     */
    private Context context = null;

    private JMSRegistrar()
    {
    }

    public static JMSRegistrar getInstance()
    {
        return instance;
    }

    public TopicConnectionFactory lookupTopicCF(String channelURN) throws NamingException
    {
        // The same factory name is looked up for every channel.
        return (TopicConnectionFactory)getContext().lookup(TOPIC_CF_NAME);
    }

    public Topic lookupTopic(String channelURN) throws NamingException
    {
        // For example, the channel URN "orders" looks up "dynamicTopics/orders".
        return (Topic)getContext().lookup(TOPIC_PREFIX + channelURN);
    }

    /**
     * Synchronized so that threads calling it for the first time at once build a single context.
     */
    private synchronized Context getContext() throws NamingException
    {
        // If building fails the field stays null, so the next call tries again.
        if (context == null) {
            try {
                ConfigurationManager manager = ConfigurationManagerFactory.getInstance();
                // The om/default configuration names which jms configuration holds the JNDI
                // environment.
                String jmsConfig = ((URLPropertiesConfiguration)manager.lookup(OM_CONFIG_TYPE, OM_CONFIG_NAME))
                                   .getProperty(JMS_CONFIG_PROPERTY);
                URLPropertiesConfiguration env = (URLPropertiesConfiguration)manager.lookup(JMS_CONFIG_TYPE, jmsConfig);
                context = new InitialContext(env.getProperties());
            }
            catch (NamingException e) {
                // Naming errors pass through unchanged.
                throw e;
            }
            catch (Exception e) {
                // Any other failure, such as a configuration of another class, becomes a
                // NamingException whose root cause is the original error.
                NamingException ne = new NamingException("No JMS configuration: " + e.getMessage());
                ne.setRootCause(e);
                throw ne;
            }
        }
        return context;
    }
}
