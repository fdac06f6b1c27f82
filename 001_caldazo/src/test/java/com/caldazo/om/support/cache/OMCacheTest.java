/*
 * Tests OMCache through a gadget cache that indexes widgets by kind. The first test fills the
 * cache from a widget server and checks that later session changes reach it. The second test feeds
 * Create, Update, Delete and other events in by hand. GadgetCache wraps each value in a Cached
 * whose one discriminator is the widget kind, and lookupObject is queried with that kind.
 */
package com.caldazo.om.support.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.exceptions.DuplicateKeyException;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.sessions.EventSession;
import com.caldazo.om.sessions.ManagementSession;
import com.caldazo.om.sessions.ManagementSessionRemote;
import com.caldazo.om.support.common.EntityKeyBase;
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.om.support.query.QueryForAll;
import com.caldazo.om.support.sessions.Widget;
import com.caldazo.om.support.sessions.WidgetServer;
import com.caldazo.stubs.BrokerRule;

import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

import org.junit.ClassRule;
import org.junit.Test;

public class OMCacheTest {

	@ClassRule
	public static final BrokerRule broker = new BrokerRule();

	@Test
	public void loadsInBatchesIndexesByKindAndFollowsTheSessionEvents() throws Exception {
		WidgetServer server = new WidgetServer("Gadget", "gadgetserver");
		try {
			ManagementSession session = new WidgetServer.Proxy("Gadget",
					(ManagementSessionRemote) RemoteObject.toStub(server));
			// Even indexes get "even" and odd indexes get "odd", so the 250 widgets split 125 and
			// 125.
			EntityKey[] keys = new EntityKey[250];
			for (int i = 0; i < keys.length; i++) {
				keys[i] = server.store(widget(session, "g" + i, i % 2 == 0 ? "even" : "odd"));
			}
			EventSession events = (EventSession) SessionLocatorImpl.getSessionLocator()
					.lookupSession("Gadget", "Event", "gadgetserver");
			// The cache already holds every stored widget once it is built, before any change is
			// made.
			GadgetCache cache = new GadgetCache(session, events);
			assertEquals(125, cache.lookupObject("odd").size());
			assertEquals(125, cache.lookupObject("even").size());

			// These three changes move keys[0] from even to odd, add a new odd widget and remove
			// keys[1], which was odd. That leaves even at 125-1=124 and odd at 125+1+1-1=126.
			EntityKey created = session.createEntityByValue(widget(session, "new", "odd"));
			Widget first = (Widget) session.getEntityValueByKey(keys[0], null);
			first.setKind("odd");
			session.setEntityByValue(first);
			server.removeEntityByKey(keys[1]);

			// Both polls share one 10-second deadline because the changes reach the cache
			// asynchronously. If the deadline runs out, the asserts below fail.
			long end = System.currentTimeMillis() + 10000L;
			while (cache.lookupObject("even").size() != 124 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			while (cache.lookupObject("odd").size() != 126 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertEquals(124, cache.lookupObject("even").size());
			assertEquals(126, cache.lookupObject("odd").size());
			assertEquals("new", ((Widget) cache.getObject(created).getEntityValue()).getLabel());
		} finally {
			UnicastRemoteObject.unexportObject(server, true);
		}
	}

	@Test
	public void appliesEventsByTheirType() throws Exception {
		WidgetServer server = new WidgetServer("Gadget", "gadgetserver");
		ManagementSession session = (ManagementSession) server.makeProxy();
		// In this test the cache changes only through the events passed to event() by hand.
		GadgetCache cache = new GadgetCache(session, (EventSession) SessionLocatorImpl.getSessionLocator()
				.lookupSession("Gadget", "Event", "othergadgets"));
		EntityKeyBase key = new EntityKeyBase();
		key.setPrimaryKey("1");
		Widget one = widget(session, "one", "even");
		one.setEntityKey(key);
		Widget changed = widget(session, "one", "odd");
		changed.setEntityKey(key);

		// Create adds the value under its kind. Update then replaces it under the same key, moving
		// it from "even" to "odd".
		cache.event(event("Create", one));
		assertEquals(1, cache.lookupObject("even").size());
		cache.event(event("Update", changed));
		assertTrue(cache.lookupObject("even").isEmpty());
		assertEquals(1, cache.lookupObject("odd").size());
		// an event of another type changes nothing
		cache.event(event("Resync", one));
		assertEquals("odd", ((Widget) cache.getObject(key).getEntityValue()).getKind());
		cache.event(event("Delete", one));
		assertTrue(cache.lookupObject("odd").isEmpty());
		try {
			cache.getObject(key);
			throw new AssertionError("deleted object still cached");
		} catch (ObjectNotFoundException expected) {
		}
		// a second Delete changes nothing, nor does a Create of a key already cached
		cache.event(event("Delete", one));
		// After the Delete the key is no longer cached, so this Create adds it back as "even". The
		// Create of changed has the same key, so it leaves even at 1 and odd empty.
		cache.event(event("Create", one));
		cache.event(event("Create", changed));
		assertEquals(1, cache.lookupObject("even").size());
		assertTrue(cache.lookupObject("odd").isEmpty());
		UnicastRemoteObject.unexportObject(server, true);
	}

	/**
	 * Builds an unsaved widget from the session's own value factory and sets its label and kind.
	 */
	private static Widget widget(ManagementSession session, String label, String kind) throws Exception {
		Widget widget = (Widget) session.makeEntityValue();
		widget.setLabel(label);
		widget.setKind(kind);
		return widget;
	}

	/**
	 * Builds an event that carries only a type and a value, with no time or server DN.
	 */
	private static EventImpl event(String type, EntityValue value) throws Exception {
		EventImpl event = new EventImpl();
		event.setEventType(type);
		event.setEntityValue(value);
		return event;
	}

	/** Cache of gadgets, indexed by kind. */
	static class GadgetCache extends OMCache {

		GadgetCache(ManagementSession session, EventSession events) throws Exception {
			// QueryForAll is passed as the query class name, and the first test's 250 widgets show
			// that the initial load takes every widget.
			super(session, events, QueryForAll.class.getName());
		}

		/**
		 * Both hooks wrap the value in a Cached and pass it to the base class's overloads of the
		 * same name.
		 */
		protected void addObject(EntityValue ev)
				throws OMIllegalArgumentException, DuplicateKeyException, OMIllegalStateException {
			addObject(new Cached(ev));
		}

		protected void updateObject(EntityValue ev)
				throws OMIllegalArgumentException, ObjectNotFoundException, OMIllegalStateException {
			updateObject(new Cached(ev));
		}

		protected CTLogger getTraceAccess() {
			return LoggingManager.getLogger(GadgetCache.class);
		}

		/**
		 * Package boundaries need no work in this cache.
		 */
		public void startPackage() {
		}

		public void endPackage() {
		}
	}

	/** A cached widget, discriminated by its kind. */
	static class Cached extends OMBaseCacheable {

		private String kind;

		/**
		 * wrap runs after super(value) because it reads entityValue.
		 */
		Cached(EntityValue value) throws OMIllegalStateException {
			super(value);
			wrap();
		}

		protected void wrap() throws OMIllegalStateException {
			kind = ((Widget) entityValue).getKind();
		}

		/**
		 * The single discriminator is the kind, which is what lookupObject("odd") and
		 * lookupObject("even") match.
		 */
		public Object[] getDiscriminators() {
			return new Object[] {kind};
		}

		public String toString() {
			return entityKey + "/" + kind;
		}
	}
}
