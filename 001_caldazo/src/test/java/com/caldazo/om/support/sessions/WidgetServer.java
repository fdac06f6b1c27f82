/*
 * Serves one entity type from memory: widgets live in an insertion-ordered map keyed by EntityKey,
 * store gives each new one a key made of the entity type, the server DN and a counter, and create,
 * update and remove fire events through the inherited fireEventNotification. Queries ignore the
 * query value and groups and return a snapshot of everything held. makeProxy wraps this servant in
 * a Proxy, and both sides build values through Factory, which loads the entity class by name from
 * this package. Every method that touches the map or the counter is synchronized.
 */
package com.caldazo.om.support.sessions;

import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.om.common.EntityKey;
import com.caldazo.om.common.EntityKeyIterator;
import com.caldazo.om.common.EntityValue;
import com.caldazo.om.common.EntityValueIterator;
import com.caldazo.om.common.QueryValue;
import com.caldazo.om.exceptions.OMIllegalArgumentException;
import com.caldazo.om.exceptions.OMIllegalStateException;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.om.reflection.EntityDescriptor;
import com.caldazo.om.sessions.ManagementSessionRemote;
import com.caldazo.om.sessions.Session;
import com.caldazo.om.support.common.AbstractEntityValueFactory;
import com.caldazo.om.support.common.CombinedValueFactory;
import com.caldazo.om.support.common.EntityKeyBase;
import com.caldazo.om.support.common.EntityKeyIteratorImpl;
import com.caldazo.om.support.common.EntityValueIteratorImpl;
import com.caldazo.om.support.query.QueryForAll;
import com.caldazo.om.support.reflection.EntityDescriptorBase;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Management session server of the tests: widgets (of the class named by the entity type, in this
 * package) held in memory, each create, update and remove fired as an event.
 */
public class WidgetServer extends GenericManagementServer implements ManagementSessionRemote {

	private static final long serialVersionUID = 1L;

	/**
	 * LinkedHashMap keeps creation order, so queries list entities in the order they were stored
	 * and an update keeps its place.
	 */
	private final Map values = new LinkedHashMap();
	private final CombinedValueFactory factory;
	/**
	 * Pre-incremented in store, so the first key is 1, the second 2, and numbers are never reused
	 * after a removal.
	 */
	private long lastKey = 0;

	public WidgetServer(String entityType, String serverDN) throws RemoteException {
		super(entityType);
		this.serverDN = serverDN;
		factory = new Factory(entityType);
	}

	protected CTLogger getTraceAccess() {
		return LoggingManager.getLogger(WidgetServer.class);
	}

	public Session makeProxy() {
		return new Proxy(entityType, this);
	}

	public EntityDescriptor getEntityDescriptor() {
		return factory.getEntityDescriptor();
	}

	public EntityValue makeEntityValue() {
		return factory.makeEntityValue();
	}

	public synchronized EntityValueIterator queryEntityValues(QueryValue queryValue, String[] groups)
			throws RemoteException, OMIllegalArgumentException {
		// Copies the values, so the iterator is unaffected by later creates and removes.
		return new EntityValueIteratorImpl(new ArrayList(values.values()));
	}

	public String[] getQueryTypes() {
		return new String[] {QueryForAll.class.getName()};
	}

	public synchronized EntityKeyIterator queryEntityKeys(QueryValue queryValue)
			throws RemoteException, OMIllegalArgumentException {
		return new EntityKeyIteratorImpl(new ArrayList(values.keySet()));
	}

	public synchronized EntityValue getEntityValueByKey(EntityKey key, String[] groups)
			throws ObjectNotFoundException {
		EntityValue value = (EntityValue) values.get(key);
		if (value == null) {
			throw new ObjectNotFoundException("No widget " + key);
		}
		return value;
	}

	public synchronized EntityKey createEntityByValue(EntityValue value)
			throws OMIllegalStateException, OMIllegalArgumentException {
		EntityKey key = store(value);
		fireEventNotification(value, "Create");
		return key;
	}

	/** Stores a new widget under the next key, without an event. */
	public synchronized EntityKey store(EntityValue value)
			throws OMIllegalStateException, OMIllegalArgumentException {
		EntityKeyBase key = new EntityKeyBase();
		key.setEntityType(entityType);
		key.setServerDN(serverDN);
		key.setPrimaryKey(String.valueOf(++lastKey));
		value.setEntityKey(key);
		// A new entity starts at version 0; each setEntityByValue raises it by one from the stored
		// value, so 0 becomes 1 on the first update.
		value.setLastUpdateVersionNumber(0);
		values.put(key, value);
		return key;
	}

	public synchronized void setEntityByValue(EntityValue value)
			throws OMIllegalStateException, OMIllegalArgumentException, ObjectNotFoundException {
		// Looking up the current value first makes an update of an unknown key throw
		// ObjectNotFoundException before anything changes.
		EntityValue current = getEntityValueByKey(value.getEntityKey(), null);
		value.setLastUpdateVersionNumber(current.getLastUpdateVersionNumber() + 1);
		values.put(value.getEntityKey(), value);
		fireEventNotification(value, "Update");
	}

	public synchronized void removeEntityByKey(EntityKey key) throws ObjectNotFoundException {
		// Fetched before removal so a missing key throws and the Delete event can still carry the
		// value.
		EntityValue value = getEntityValueByKey(key, null);
		values.remove(key);
		fireEventNotification(value, "Delete");
	}

	/** Client side of the widget session. */
	public static class Proxy extends AbstractManagementProxy {

		private static final long serialVersionUID = 1L;

		public Proxy(String entityType, ManagementSessionRemote servant) {
			super(entityType, servant);
		}

		protected CombinedValueFactory getCombinedValueFactory() {
			// The client side builds its own factory for the entity type rather than receiving the
			// server's.
			return new Factory(entityType);
		}

		protected CTLogger getTraceAccess() {
			return LoggingManager.getLogger(Proxy.class);
		}
	}

	/** Makes widgets of one class, described by their bean properties. */
	public static class Factory extends AbstractEntityValueFactory {

		private static final long serialVersionUID = 1L;

		public Factory(String entityType) {
			try {
				// For entity type Widget this loads com.caldazo.om.support.sessions.Widget, for
				// Gadget the Gadget class; an unknown name becomes IllegalStateException.
				entityDescriptor = new EntityDescriptorBase(
						Class.forName(Widget.class.getPackage().getName() + "." + entityType));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		public EntityValue makeEntityValue() {
			try {
				// Always a Widget instance, carrying whichever descriptor the constructor loaded.
				return new Widget(entityDescriptor);
			} catch (OMIllegalArgumentException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
