/*
 * Sends OM events through the broker run by BrokerRule and checks what listeners receive. It
 * covers a Create filter on an event session, splitting at the configured batch limit, a small
 * batch leaving after the timeout, queued events sent on release, and delivery to a listener
 * exported over RMI. Packages records each event and the size of each package, and awaitPackaged
 * waits for a total. Each test registers under its own entity name.
 */
package com.caldazo.om.support.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldazo.config.ConfigurationManagerFactory;
import com.caldazo.config.url.URLPropertiesConfiguration;
import com.caldazo.om.discovery.ServerDN;
import com.caldazo.om.events.Event;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.stubs.BrokerRule;

import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * OM events through the broker: subscription by event type and batching.
 */
public class OmEventsTest {

  @ClassRule
  public static final BrokerRule broker = new BrokerRule();

  /** Collects the events it is handed and the size of each JMS message (package) they came in. */
  static class Packages implements EventListener {
    final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    final List<Integer> sizes = Collections.synchronizedList(new ArrayList<Integer>());
    private int size;

    /**
     * startPackage resets the count that endPackage records, so each element of sizes is the
     * number of events between one pair of calls.
     */
    public void startPackage() { size = 0; }
    public void event(Event evt) { events.add(evt); size++; }
    public void endPackage() { sizes.add(size); }

    /**
     * Polls every 20 ms for up to 10 seconds, then asserts the exact total, so both a shortfall
     * and an excess fail.
     */
    void awaitPackaged(int n) throws InterruptedException {
      long end = System.currentTimeMillis() + 10000;
      while (packaged() < n && System.currentTimeMillis() < end) Thread.sleep(20);
      assertEquals(n, packaged());
    }

    private int packaged() {
      int n = 0;
      // Iterating a synchronized list requires holding its lock, otherwise a concurrent add can
      // throw ConcurrentModificationException.
      synchronized (sizes) { for (int s : sizes) n += s; }
      return n;
    }
  }

  /**
   * Each event gets the current time, its type and this server's DN. It is fired through the sink
   * of a newly built event manager for the entity.
   */
  private static void fire(String entity, String type, int count) throws Exception {
    for (int i = 0; i < count; i++) {
      EventImpl event = new EventImpl();
      event.setEventTime(new Date());
      event.setEventType(type);
      event.setServerDN(ServerDN.getServerDN());
      new EventManagerFactoryImpl().getEventManager(entity).getEventSink().fireEvent(type, event);
    }
  }

  /**
   * Reads an integer from the default om configuration; a missing or non-numeric value throws
   * NumberFormatException.
   */
  private static int setting(String key) throws Exception {
    return Integer.parseInt(((URLPropertiesConfiguration) ConfigurationManagerFactory.getInstance()
        .lookup("om", "default")).getProperty(key));
  }

  @Test
  public void createSubscriptionThroughLocatorReceivesCreateEventsOnly() throws Exception {
    EventSession session = (EventSession) SessionLocatorImpl.getSessionLocator()
        .lookupSession("Alarm", "Event", ServerDN.getServerDN());
    Packages creates = new Packages();
    session.subscribe(session.makeEventFilter("Create"), creates);
    // Every package of the entity type reaches this listener, whatever the types in it.
    Packages all = new Packages();
    // Waiting on this listener for all five events is what tells the test the traffic has arrived
    // before the Create-only listener is checked.
    new EventManagerFactoryImpl().getEventManager("Alarm").register(all);

    fire("Alarm", "Update", 2);
    fire("Alarm", "Create", 3);
    all.awaitPackaged(5);
    assertEquals(3, creates.events.size());
    for (Event e : creates.events) assertEquals("Create", e.getEventType());
  }

  @Test
  public void batchesAreSplitAtTheLimit() throws Exception {
    int limit = setting("com.caldazo.om.jms.batch.limit");
    Packages packages = new Packages();
    new EventManagerFactoryImpl().getEventManager("BatchLimit").register(packages);

    // With a limit of 10, all 30 events must arrive and the largest package must hold exactly 10.
    // So no package exceeds the limit and at least one reaches it.
    fire("BatchLimit", "Create", 3 * limit);
    packages.awaitPackaged(3 * limit);
    assertEquals(limit, (int) Collections.max(packages.sizes));
  }

  @Test
  public void eventsBelowTheLimitLeaveTogetherAtTheTimeout() throws Exception {
    // The limit must be above 2, otherwise two events would fill a batch and leave without waiting
    // for the timeout.
    assertTrue(setting("com.caldazo.om.jms.batch.limit") > 2);
    Packages packages = new Packages();
    new EventManagerFactoryImpl().getEventManager("BatchTimeout").register(packages);

    fire("BatchTimeout", "Delete", 2);
    packages.awaitPackaged(2);
    // Both events must arrive together as a single package of two.
    assertEquals(Collections.singletonList(2), packages.sizes);
  }

  @Test
  public void releaseStillSendsTheQueuedEvents() throws Exception {
    Packages packages = new Packages();
    new EventManagerFactoryImpl().getEventManager("Released").register(packages);
    // Fires through a manager of its own instead of fire(), so the test can release that same
    // manager right after queueing.
    JMSEventManagerImpl sender = new JMSEventManagerImpl("Released", true, false);
    for (int i = 0; i < 2; i++) {
      EventImpl event = new EventImpl();
      event.setEventTime(new Date());
      event.setEventType("Create");
      event.setServerDN(ServerDN.getServerDN());
      sender.fireEvent("Create", event);
    }
    // release is called before anything is awaited, and both queued events must still be
    // delivered.
    sender.release();
    packages.awaitPackaged(2);
  }

  @Test
  public void aListenerExportedOverRmiReceivesThePackages() throws Exception {
    Packages packages = new Packages();
    // Port 0 lets RMI choose the port. The stub is registered rather than the object, so delivery
    // goes through RMI.
    EventListener stub = (EventListener) UnicastRemoteObject.exportObject(packages, 0);
    try {
      new EventManagerFactoryImpl().getEventManager("Exported").register(stub);
      fire("Exported", "Create", 2);
      packages.awaitPackaged(2);
    } finally {
      // A forced unexport makes sure the export does not outlive the test, even when delivery
      // failed.
      UnicastRemoteObject.unexportObject(packages, true);
    }
  }
}
