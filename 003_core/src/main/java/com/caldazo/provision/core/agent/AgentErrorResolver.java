/*
 * Maps an integer category to localised text through the class's shared logger, passing no message
 * parameters.
 */
package com.caldazo.provision.core.agent;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;

public class AgentErrorResolver
{
    private static CTLogger logger = LoggingManager.getLogger(AgentErrorResolver.class);
    
    public static String resolve(int category)
    {
        return logger.localise(category, null);
    }
}
