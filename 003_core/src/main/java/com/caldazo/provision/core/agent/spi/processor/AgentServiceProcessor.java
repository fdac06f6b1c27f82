package com.caldazo.provision.core.agent.spi.processor;

/**
 * Contract of an agent's request processor; implemented by
 * {@link com.caldazo.provision.core.agent.processor.AbstractServiceProcessor}.
 */
public interface AgentServiceProcessor {
}
