/*
 * Loads JMS batch, heartbeat and duplicate-acknowledge settings once into a lazily created
 * singleton. The constructor looks up the "om"/"default" configuration and parses each numeric
 * setting, using a hard-coded default when a key is absent. It keeps the raw properties for
 * per-channel lookups. Any failure while loading is logged and replaces the properties with an
 * empty set, so numeric fields keep their defaults or any values already parsed.
 */
package com.caldazo.service.event.jms;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.spi.ConfigurationManager;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

import java.util.Properties;

/**
 * Maintain a singleton to return various configurable parameters,
 * including those related to hearbeats and batch handling.
 *
 */
public final class JMSConfigurationSettings {
    private static final String BATCH_TIMEOUT_PROPERTY = "com.caldazo.om.jms.batch.timeout";
    private static final String BATCH_CHECK_PROPERTY = "com.caldazo.om.jms.batch.check";
    private static final String BATCH_QUEUESIZE_PROPERTY  = "com.caldazo.om.jms.batch.queuesize";
    private static final String BATCH_PAYLOAD_PROPERTY = "com.caldazo.om.jms.batch.payload";

    private static final String DUPSACK_PROPERTY = "com.caldazo.jms.dupsack";

    private static final String HEARTBEAT_FREQUENCY = "com.caldazo.om.jms.heartbeat.frequency";
    private static final String HEARTBEAT_GRACE = "com.caldazo.om.jms.heartbeat.reaction.grace";
	
	private static JMSConfigurationSettings instance = null;

    private CTLogger logger = null;
	private long heartbeatFrequency = 15*60*1000;  //15mins
    private long heartbeatReactionGrace = 5000;
	private int batchTimeout = 500;
	private int batchPayload = 500;
	private int batchCheck = 100;
	private int batchAverageQueueSize = 500;
    private Properties properties;

    public static final String OM_CONFIG_TYPE = "om";
    public static final String OM_CONFIG_SERVICE = "default";
    public static final String JMS_CONFIG_SERVICE = OM_CONFIG_SERVICE;
    public static final String LDAP_TYPE = "ldap";

	private JMSConfigurationSettings(){
        logger = LoggingManager.getLogger(getClass());
        try {
            ConfigurationManager manager = ConfigurationManagerFactory
                .getInstance();
            URLPropertiesConfiguration config = (URLPropertiesConfiguration) manager
                .lookup(OM_CONFIG_TYPE, OM_CONFIG_SERVICE);
            properties = config.getProperties();
            // A present but non-numeric value throws NumberFormatException, which lands in the
            // catch below; the fields after it keep their defaults.
            heartbeatFrequency = Long.valueOf(valueOr(config.getProperty(HEARTBEAT_FREQUENCY), heartbeatFrequency));
            heartbeatReactionGrace = Long.valueOf(valueOr(config.getProperty(HEARTBEAT_GRACE), heartbeatReactionGrace));
            batchTimeout = Integer.valueOf(valueOr(config.getProperty(BATCH_TIMEOUT_PROPERTY), batchTimeout));
            batchPayload = Integer.valueOf(valueOr(config.getProperty(BATCH_PAYLOAD_PROPERTY), batchPayload));
            batchCheck = Integer.valueOf(valueOr(config.getProperty(BATCH_CHECK_PROPERTY), batchCheck));
            batchAverageQueueSize = Integer.valueOf(valueOr(config.getProperty(BATCH_QUEUESIZE_PROPERTY), batchAverageQueueSize));

            // JMS_CONFIG_SERVICE holds the same "default" service name. Properties from this
            // lookup are merged into the earlier set, and equal keys are overwritten.
            config = (URLPropertiesConfiguration) manager.lookup("om", JMS_CONFIG_SERVICE);
            properties.putAll(config.getProperties());
        } catch (Exception e){
            logger.error(1,e);
            properties = new Properties();
        }
	}

	/**
	 * Turns a missing property into the decimal text of the default so the caller can always parse
	 * it. int defaults are widened to long here; for example, null with 500 gives "500".
	 */
	private static String valueOr(String value, long def) {
		return value == null ? String.valueOf(def) : value;
	}

	/**
	 * Synchronized so concurrent first calls build only one instance. Once built, the settings are
	 * never reloaded.
	 */
	public synchronized static JMSConfigurationSettings getInstance(){
		if (instance == null){
			instance = new JMSConfigurationSettings();
		}
		return instance;
	}

	/**
	 * A channel-specific key wins over the global one. For channel "x" it reads the dupsack key
	 * plus ".x", then the plain key, then "false". Any text other than "true" (ignoring case)
	 * yields false.
	 */
	public boolean isDupsAck(String channelURN) {
        return Boolean.valueOf(properties.getProperty(DUPSACK_PROPERTY+"."+channelURN,
                                                      properties.getProperty(DUPSACK_PROPERTY,"false")));
	}

	public int getBatchTimeout(String channelURN) {
        return batchTimeout;
	}

    public int getBatchPayload(String channelURN) {
        return batchPayload;
    }

    public int getBatchCheck(String channelURN) {
        return batchCheck;
    }

    public int getBatchAverageQueueSize(String channelURN) {
        return batchAverageQueueSize;
    }

    public long getHeartbeatFrequency() {
		return heartbeatFrequency;
	}

    public long getHeartbeatReactionGrace() {
		return heartbeatReactionGrace;
	}
}
