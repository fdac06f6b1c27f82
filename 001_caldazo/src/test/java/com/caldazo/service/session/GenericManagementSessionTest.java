/*
 * Builds a management session over an in-memory ITEM table and registers its server side with the
 * SessionRegistrar. It then drives the session only through the proxy that the registrar returns.
 * ItemSessionRemote runs SQL on one shared connection, and ItemSessionLocal is the client proxy
 * that makeProxy hands out. ItemQuery carries a LIKE pattern for queryEntityValues. The test
 * creates a row, reads it back by key and pages a query, then unregisters, unexports and closes in
 * a finally block.
 */
package com.caldazo.service.session;

import static org.junit.Assert.assertEquals;

import com.caldazo.service.OMException;
import com.caldazo.service.OMObjectNotFoundException;
import com.caldazo.service.registrar.SessionRegistrar;
import com.caldazo.service.spi.session.ManagementSessionLocal;
import com.caldazo.service.spi.session.Session;
import com.caldazo.service.spi.transfer.EntityKey;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.service.spi.transfer.EntityValueIterator;
import com.caldazo.service.spi.transfer.QueryValue;
import com.caldazo.service.transfer.GenericEntityKey;
import com.caldazo.service.transfer.ItemIterator;
import com.caldazo.service.transfer.ItemValue;
import com.caldazo.stubs.DirectoryRule;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.ClassRule;
import org.junit.Test;

public class GenericManagementSessionTest {

	@ClassRule
	public static final DirectoryRule directory = new DirectoryRule();

	@Test
	public void registeredSessionIsFoundAndCalledThroughItsLocalProxy() throws Exception {
		// Three rows with ids 1 to 3, so the next created id is 4.
		Connection connection = ItemIterator.database("items", new String[] {"alpha", "beta", "gamma"});
		ItemSessionRemote remote = new ItemSessionRemote(connection);
		SessionRegistrar registrar = SessionRegistrar.getSessionRegistrar();
		registrar.registerSession(remote);
		try {
			Session[] sessions = registrar.lookupSessions("management.item");
			assertEquals(1, sessions.length);
			// The registrar returns the proxy, so the cast to the local session type must succeed.
			ManagementSessionLocal session = (ManagementSessionLocal) sessions[0];
			assertEquals("itemserver", session.getServerDN());

			ItemValue value = (ItemValue) session.makeEntityValue();
			value.setName("delta");
			EntityKey key = session.createEntityByValue(value);
			// The new id is MAX(ID) + 1, which is 3 + 1 = 4.
			assertEquals(Long.valueOf(4), key.getPrimaryKey());
			assertEquals("delta", ((ItemValue) session.getEntityValueByKey(key, null)).getName());

			// The pattern "%a" matches alpha, beta, gamma and the new delta, so 4 rows come back.
			// Paging by 3 gives pages of 3, then 1, then 0.
			EntityValueIterator it = session.queryEntityValues(new ItemQuery("%a"));
			assertEquals(3, it.getNext(3).length);
			assertEquals(1, it.getNext(3).length);
			assertEquals(0, it.getNext(3).length);
		} finally {
			registrar.unregisterSession(remote);
			// Unexporting with force removes the remote object from the RMI runtime even if calls
			// are in progress, so no export outlives the test.
			UnicastRemoteObject.unexportObject(remote, true);
			connection.close();
		}
	}

	/** Server side of the item session: rows of the ITEM table. */
	static class ItemSessionRemote extends GenericManagementSessionRemote {

		private static final long serialVersionUID = 1L;
		/**
		 * The one connection behind every call of this session; it is owned and closed by the
		 * test, not by the session.
		 */
		private final Connection connection;

		ItemSessionRemote(Connection connection) throws RemoteException {
			// Passes the entity type, the session URN and the server DN. The registrar finds the
			// session under the URN, and getServerDN reports the server DN.
			super("Item", "management.item", "itemserver");
			this.connection = connection;
		}

		/**
		 * makeProxy may throw only RemoteException, so an OMException from the proxy constructor
		 * is wrapped in one.
		 */
		public Session makeProxy() throws RemoteException {
			try {
				return new ItemSessionLocal(this);
			} catch (OMException e) {
				throw new RemoteException(e.getMessage(), e);
			}
		}

		/**
		 * Synchronized so that reading MAX(ID) + 1 and inserting that id happen with no other
		 * create on this session in between. On an empty table MAX(ID) + 1 is SQL NULL, which
		 * getLong reads as 0.
		 */
		public synchronized EntityKey createEntityByValue(EntityValue entityValue) throws OMException {
			try {
				ResultSet next = connection.createStatement().executeQuery("SELECT MAX(ID) + 1 FROM ITEM");
				next.next();
				// The id is set on the value's own key object, so the caller's value and the
				// returned key carry the same primary key.
				GenericEntityKey key = (GenericEntityKey) entityValue.getEntityKey();
				key.setPrimaryKey(Long.valueOf(next.getLong(1)));
				// Closes the statement made by createStatement; its result set is not used after
				// this.
				next.getStatement().close();
				PreparedStatement insert = connection.prepareStatement("INSERT INTO ITEM (ID, NAME) VALUES (?, ?)");
				insert.setLong(1, ((Long) key.getPrimaryKey()).longValue());
				insert.setString(2, ((ItemValue) entityValue).getName());
				insert.executeUpdate();
				insert.close();
				return key;
			} catch (SQLException e) {
				throw new OMException(e);
			}
		}

		/**
		 * Reads at most one row through an ItemIterator and releases it at once. A row whose NAME
		 * is null gives no value, so it is reported as not found just like a missing id.
		 */
		public EntityValue getEntityValueByKey(EntityKey entityKey, String[] attributeList) throws OMException {
			try {
				PreparedStatement select = connection.prepareStatement("SELECT ID, NAME FROM ITEM WHERE ID = ?");
				select.setLong(1, ((Long) entityKey.getPrimaryKey()).longValue());
				ItemIterator it = new ItemIterator(select.executeQuery());
				EntityValue[] values = it.getNext(1);
				it.release();
				if (values.length == 0) {
					throw new OMObjectNotFoundException(entityKey.toString());
				}
				return values[0];
			} catch (SQLException | RemoteException e) {
				throw new OMException(e);
			}
		}

		/**
		 * Returns the iterator unreleased; the caller pages it, and it releases itself once a page
		 * comes back empty.
		 */
		public EntityValueIterator queryEntityValues(QueryValue queryValue) throws OMException {
			try {
				PreparedStatement select = connection.prepareStatement(
						"SELECT ID, NAME FROM ITEM WHERE NAME LIKE ? ORDER BY ID");
				select.setString(1, queryValue.format());
				return new ItemIterator(select.executeQuery());
			} catch (SQLException | RemoteException e) {
				throw new OMException(e);
			}
		}
	}

	/** Client side of the item session. */
	static class ItemSessionLocal extends GenericManagementSessionLocal {

		private static final long serialVersionUID = 1L;

		/**
		 * Uses the same entity type and session URN as the server side it forwards to.
		 */
		ItemSessionLocal(ItemSessionRemote remote) throws OMException {
			super("Item", "management.item", remote);
		}

		/**
		 * Builds values on the client side; each new ItemValue already has a key typed Item in
		 * management.item.
		 */
		public EntityValue makeEntityValue() {
			return new ItemValue();
		}
	}

	/** Items whose name matches a LIKE pattern. */
	static class ItemQuery implements QueryValue {

		private static final long serialVersionUID = 1L;
		private final String pattern;

		ItemQuery(String pattern) {
			this.pattern = pattern;
		}

		/**
		 * The pattern is returned unchanged and bound as the LIKE parameter, so any SQL wildcards
		 * are the caller's.
		 */
		public String format() {
			return pattern;
		}
	}
}
