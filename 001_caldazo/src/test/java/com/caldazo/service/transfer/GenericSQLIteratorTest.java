/*
 * Checks the paging of GenericSQLIterator through ItemIterator over a five-row ITEM table whose
 * third NAME is null. It checks the release that follows an empty page, and the refusal of a page
 * size of zero. It also checks how GenericIteratorContainer pages its iterators in turn, and that
 * a container left without calls is released after its timeout. All tests share one H2 connection,
 * opened before the class and closed after it.
 */
package com.caldazo.service.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldazo.service.OMIllegalArgumentException;
import com.caldazo.service.spi.transfer.EntityValue;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GenericSQLIteratorTest {

	/**
	 * Shared by every test of the class; each iterator opens its own statement on it.
	 */
	private static Connection connection;

	@BeforeClass
	public static void openDatabase() throws Exception {
		// Ids 1 to 5 hold a, b, null, d, e. Row 3 has no name, so ItemIterator leaves it out.
		connection = ItemIterator.database("iterators", new String[] {"a", "b", null, "d", "e"});
	}

	@AfterClass
	public static void closeDatabase() throws Exception {
		connection.close();
	}

	@Test
	public void pagesRowsLeavesOutNullValuesAndReleasesItselfAtTheEnd() throws Exception {
		ItemIterator it = ItemIterator.query(connection, "SELECT ID, NAME FROM ITEM ORDER BY ID");
		ResultSet rows = it.getResultSet();

		// The second page reads rows 3 to 5 but skips the null name, so it still holds two values:
		// d and e.
		assertEquals("a b", names(it.getNext(2)));
		assertEquals("d e", names(it.getNext(2)));
		// The empty page is what ends the iterator: it releases itself, closes the result set and
		// drops its reference to it.
		assertEquals("", names(it.getNext(2)));
		assertTrue(it.isReleased());
		assertTrue(rows.isClosed());
		assertNull(it.getResultSet());
	}

	@Test(expected = OMIllegalArgumentException.class)
	public void refusesAPageOfNoValues() throws Exception {
		ItemIterator it = ItemIterator.query(connection, "SELECT ID, NAME FROM ITEM");
		try {
			it.getNext(0);
		} finally {
			// The iterator was never exhausted, so it must be released by hand.
			it.release();
		}
	}

	@Test
	public void containerPagesThroughItsIteratorsInTurn() throws Exception {
		Container container = twoIterators();
		// A page of 3 holds only a and b: it does not take rows from the second iterator, even
		// though it has room for them.
		assertEquals("a b", names(container.getNext(3)));
		assertEquals("d e", names(container.getNext(3)));
		assertEquals("", names(container.getNext(3)));
		container.release();

		// a page size that ends the first iterator exactly goes on with the second
		container = twoIterators();
		assertEquals("a b", names(container.getNext(2)));
		assertEquals("d e", names(container.getNext(2)));
		assertEquals("", names(container.getNext(2)));
		container.release();
	}

	/**
	 * A ForgottenContainer times out after 200 ms without getNext. The loop polls every 20 ms for
	 * up to 10 s until the container and its last iterator are released.
	 */
	@Test
	public void releaserReleasesAForgottenContainerAndItsIterators() throws Exception {
		Container container = new ForgottenContainer();
		ItemIterator first = ItemIterator.query(connection, "SELECT ID, NAME FROM ITEM");
		ItemIterator second = ItemIterator.query(connection, "SELECT ID, NAME FROM ITEM");
		ResultSet rows = second.getResultSet();
		container.add(first);
		container.add(second);

		long end = System.currentTimeMillis() + 10000L;
		while (!(container.isReleased() && second.isReleased()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(container.isReleased());
		assertTrue(first.isReleased());
		assertTrue(rows.isClosed());
	}

	/** A container of the rows a, b then d, e. */
	private static Container twoIterators() throws Exception {
		Container container = new Container();
		container.add(ItemIterator.query(connection, "SELECT ID, NAME FROM ITEM WHERE ID <= 2 ORDER BY ID"));
		container.add(ItemIterator.query(connection, "SELECT ID, NAME FROM ITEM WHERE ID > 3 ORDER BY ID"));
		return container;
	}

	/**
	 * Joins the names with single spaces; an empty page gives "".
	 */
	private static String names(EntityValue[] values) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			text.append(i == 0 ? "" : " ").append(((ItemValue) values[i]).getName());
		}
		return text.toString();
	}

	static class Container extends GenericIteratorContainer {

		private static final long serialVersionUID = 1L;

		/**
		 * Declares RemoteException because the superclass constructor may throw it.
		 */
		Container() throws RemoteException {
		}
	}

	/** A container released when no getNext comes within 200 ms. */
	static class ForgottenContainer extends Container {

		private static final long serialVersionUID = 1L;

		ForgottenContainer() throws RemoteException {
		}

		/**
		 * Shortens the idle time after which the container is released to 200 ms.
		 */
		public long getTimeOut() {
			return 200L;
		}
	}
}
