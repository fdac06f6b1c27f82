/*
 * Registers two callbacks under Category, one for all session events and one for updates only,
 * fires a create, an update and a delete directly through the category event server, and checks
 * what each callback received. The test waits up to ten seconds for the first callback's three
 * events and unregisters both before asserting.
 */
package com.caldazo.service.event;

import static org.junit.Assert.assertEquals;

import com.caldazo.service.category.server.CategoryEventServer;
import com.caldazo.service.category.spi.transfer.Category;
import com.caldazo.service.category.transfer.CategoryValue;
import com.caldazo.service.spi.event.SessionEvent;
import com.caldazo.service.spi.event.SessionEventCallback;
import com.caldazo.service.spi.event.SessionEventEnum;
import com.caldazo.service.spi.event.SessionEventRegistry;
import com.caldazo.stubs.BrokerRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Category session events through the broker, received as the registration filter says.
 */
public class SessionEventsTest {

  @ClassRule
  public static final BrokerRule broker = new BrokerRule();

  /** Records the types of the events it receives, and the names of their categories. */
  static class Received implements SessionEventCallback {
    /**
     * Synchronized lists, since the test thread reads them while events are added through onEvent.
     */
    final List<Integer> types = Collections.synchronizedList(new ArrayList<Integer>());
    final List<String> names = Collections.synchronizedList(new ArrayList<String>());

    public void onEvent(SessionEvent event) {
      types.add(event.getEventType());
      names.add(((Category) event.getEntityValue()).getName());
    }
    public void sessionUp() { }
    public void sessionDown() { }
  }

  @Test
  public void callbacksRegisteredUnderCategoryReceiveTheServersEventsAsTheirFilterSays() throws Exception {
    // The server publishes on channel "category"; the registrations name "Category".
    Received all = new Received();
    Received updates = new Received();
    SessionEventRegistry registry = SessionEventRegistrar.getSessionEventRegistry();
    registry.register("Category", all, SessionEventEnum.All);
    registry.register("Category", updates, SessionEventEnum.Update);

    CategoryEventServer server = CategoryEventServer.getCategoryEventServer();
    // Every event carries this same value, so all three names are network.
    CategoryValue category = new CategoryValue("network", null);
    server.fireCreate(category);
    server.fireUpdate(category);
    server.fireDelete(category);
    long end = System.currentTimeMillis() + 10000;
    while (all.types.size() < 3 && System.currentTimeMillis() < end) Thread.sleep(20);
    // Unregistering before the assertions keeps later events out of the lists being compared.
    registry.unregister("Category", all, SessionEventEnum.All);
    registry.unregister("Category", updates, SessionEventEnum.Update);

    assertEquals(List.of(SessionEventEnum.Create, SessionEventEnum.Update, SessionEventEnum.Delete), all.types);
    assertEquals(List.of("network", "network", "network"), all.names);
    // The update-only callback receives just the update, though all three events were fired.
    assertEquals(List.of(SessionEventEnum.Update), updates.types);
  }
}
