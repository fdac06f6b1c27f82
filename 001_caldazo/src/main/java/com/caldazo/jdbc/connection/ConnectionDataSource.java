package com.caldazo.jdbc.connection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Where the connections of a session come from: the JDBC URL and the account, as read from the
 * session file.
 */
public class ConnectionDataSource {

    protected final String url;
    protected final String user;
    protected final String password;

    public ConnectionDataSource(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public String getUser() {
        return user;
    }

    /**
     * Opens a new physical connection, with auto-commit off.
     */
    public Connection getConnection() throws SQLException {
        Connection connection = DriverManager.getConnection(url, user, password);
        connection.setAutoCommit(false);
        return connection;
    }
}
