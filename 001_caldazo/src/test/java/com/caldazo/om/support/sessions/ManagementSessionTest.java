/*
 * Registers an in-memory widget server, finds its management and event sessions through the
 * session locator, and runs one scenario over them: create five widgets, page through a query,
 * rename one, remove another. A Recorder subscribed to Create and Update events collects event
 * types, and its await blocks until enough have arrived or ten seconds pass. The finally block
 * unregisters and force-unexports the server so it does not outlive the test.
 */
package com.caldazo.om.support.sessions;

import static org.junit.Assert.assertEquals;

import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.events.Event;
import com.caldazo.om.events.EventListener;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.om.sessions.ManagementSession;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.om.support.discovery.SessionRegistryImpl;
import com.caldazo.om.support.query.QueryForAll;
import com.caldazo.stubs.BrokerRule;
import com.caldazo.stubs.DirectoryRule;

import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;

public class ManagementSessionTest {

	@ClassRule
	public static final DirectoryRule directory = new DirectoryRule();

	@ClassRule
	public static final BrokerRule broker = new BrokerRule();

	@Test
	public void sessionFoundInTheDirectoryQueriesCreatesAndUpdatesOverRmiAndFiresEvents() throws Exception {
		WidgetServer server = new WidgetServer("Widget", "widgetserver");
		SessionRegistryImpl.getSessionRegistry().registerSession(server);
		try {
			ManagementSession session = (ManagementSession) SessionLocatorImpl.getSessionLocator()
					.lookupSession("Widget", "Management", "widgetserver");
			EventSession events = (EventSession) SessionLocatorImpl.getSessionLocator()
					.lookupSession("Widget", "Event", "widgetserver");
			Recorder recorder = new Recorder();
			// Only Create and Update are subscribed, so the Delete fired by the removal further
			// down is not recorded.
			events.subscribe(events.makeEventFilter("Create"), recorder);
			events.subscribe(events.makeEventFilter("Update"), recorder);

			EntityKey[] keys = new EntityKey[5];
			for (int i = 0; i < keys.length; i++) {
				Widget widget = (Widget) session.makeEntityValue();
				widget.setLabel("w" + i);
				keys[i] = session.createEntityByValue(widget);
			}
			QueryValue query = session.makeQueryValue(QueryForAll.class.getName());
			EntityValueIterator it = session.queryEntityValues(query, null);
			// Five widgets read three at a time come back as 3, then 2, then an empty page.
			assertEquals(3, it.getNext(3).length);
			assertEquals(2, it.getNext(3).length);
			assertEquals(0, it.getNext(3).length);
			it.release();

			Widget widget = (Widget) session.getEntityValueByKey(keys[1], null);
			assertEquals("w1", widget.getLabel());
			widget.setLabel("renamed");
			session.setEntityByValue(widget);
			assertEquals("renamed", ((Widget) session.getEntityValueByKey(keys[1], null)).getLabel());

			// Events may arrive after the calls return, so await waits for all six before the
			// order is compared: five creates, then the one update.
			assertEquals("[Create, Create, Create, Create, Create, Update]", recorder.await(6).toString());

			assertEquals(QueryForAll.class.getName(), session.getQueryTypes()[0]);
			session.removeEntityByKey(keys[0]);
			EntityKeyIterator left = session.queryEntityKeys(query);
			// Remaining keys come back in creation order, without the removed first one.
			assertEquals(Arrays.asList(keys).subList(1, 5), Arrays.asList(left.getNext(10)));
			left.release();
			try {
				session.getEntityValueByKey(keys[0], null);
				throw new AssertionError("removed widget still served");
			} catch (ObjectNotFoundException expected) {
			}
		} finally {
			SessionRegistryImpl.getSessionRegistry().unregisterSession(server);
			// true forces the unexport even if calls are still in progress.
			UnicastRemoteObject.unexportObject(server, true);
		}
	}

	/** Records the types of the events it receives. */
	static class Recorder implements EventListener {

		private final List types = new ArrayList();

		/**
		 * Synchronized so notifyAll may be called and await sees each addition; an exception from
		 * getEventType is stored in place of the type.
		 */
		public synchronized void event(Event event) {
			try {
				types.add(event.getEventType());
			} catch (Exception e) {
				types.add(e);
			}
			notifyAll();
		}

		public void startPackage() {
		}

		public void endPackage() {
		}

		/** Waits at most ten seconds for the given number of events. */
		synchronized List await(int count) throws InterruptedException {
			// The deadline is fixed once and each wait lasts only for the time left, so early
			// wakeups do not extend it.
			long end = System.currentTimeMillis() + 10000L;
			while (types.size() < count && System.currentTimeMillis() < end) {
				wait(end - System.currentTimeMillis());
			}
			// The recorder's own list is returned, not a copy.
			return types;
		}
	}
}
