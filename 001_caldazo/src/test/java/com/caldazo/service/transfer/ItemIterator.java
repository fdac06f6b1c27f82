package com.caldazo.service.transfer;

import com.caldazo.service.spi.transfer.EntityValue;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Iterator of the tests over rows (ID, NAME) of the ITEM table; a row without a name is left out.
 */
public class ItemIterator extends GenericSQLIterator {

	private static final long serialVersionUID = 1L;

	public ItemIterator(ResultSet set) throws RemoteException {
		super(set);
	}

	protected EntityValue makeEntityValue(ResultSet rs) throws SQLException {
		if (rs.getString("NAME") == null) {
			return null;
		}
		ItemValue value = new ItemValue();
		((GenericEntityKey) value.getEntityKey()).setPrimaryKey(Long.valueOf(rs.getLong("ID")));
		value.setName(rs.getString("NAME"));
		return value;
	}

	/**
	 * Opens an in-memory H2 database holding the table ITEM with one row per name, ids from 1.
	 */
	public static Connection database(String db, String[] names) throws SQLException {
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1");
		connection.createStatement().execute("CREATE TABLE ITEM (ID BIGINT PRIMARY KEY, NAME VARCHAR(64))");
		PreparedStatement insert = connection.prepareStatement("INSERT INTO ITEM (ID, NAME) VALUES (?, ?)");
		for (int i = 0; i < names.length; i++) {
			insert.setLong(1, i + 1);
			insert.setString(2, names[i]);
			insert.executeUpdate();
		}
		insert.close();
		return connection;
	}

	/** Runs SQL on the connection and iterates over the rows. */
	public static ItemIterator query(Connection connection, String sql) throws SQLException, RemoteException {
		return new ItemIterator(connection.createStatement().executeQuery(sql));
	}

	/** The result set the iterator reads, null once released. */
	public ResultSet getResultSet() {
		return resultSet;
	}
}
