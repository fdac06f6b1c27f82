package com.caldazo.stubs;

import org.apache.activemq.broker.BrokerService;
import org.junit.rules.ExternalResource;

/**
 * Runs the message broker of the settings around a test class (the test settings name vm://caldazo).
 */
public class BrokerRule extends ExternalResource {

  private BrokerService broker;

  @Override
  protected void before() throws Exception {
    broker = Hosts.startBroker();
  }

  @Override
  protected void after() {
    try {
      broker.stop();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
