/*
 * Stand-in for the database plug-in's model, written for this project from its callers.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * One JDBC connection built from the settings (system properties eclipsework.db.url,
 * eclipsework.db.user, eclipsework.db.password and eclipsework.db.driver).
 */
public class ConnectionModel {

	static final String PROPERTY_URL = "eclipsework.db.url";
	static final String PROPERTY_USER = "eclipsework.db.user";
	static final String PROPERTY_PASSWORD = "eclipsework.db.password";
	static final String PROPERTY_DRIVER = "eclipsework.db.driver";
	static final String DEFAULT_DRIVER = "org.h2.Driver";

	private String url;
	private String user;
	private String password;
	private String driverName;
	private Connection connection;

	/**
	 * Reads the connection settings; a missing URL is reported by connect.
	 */
	public void initParams() {
		this.url = System.getProperty(PROPERTY_URL);
		this.user = System.getProperty(PROPERTY_USER);
		this.password = System.getProperty(PROPERTY_PASSWORD);
		this.driverName = System.getProperty(PROPERTY_DRIVER, DEFAULT_DRIVER);
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	/**
	 * Loads the driver class and opens the connection; every failure is an SQLException.
	 */
	public void connect() throws SQLException {
		if (url == null || url.trim().length() == 0) {
			throw new SQLException("No database URL: set the system property " + PROPERTY_URL);
		}
		if (driverName != null && driverName.length() > 0) {
			try {
				Class.forName(driverName);
			} catch (ClassNotFoundException e) {
				throw new SQLException("JDBC driver class not found: " + driverName);
			}
		}
		this.connection = DriverManager.getConnection(url, user, password);
	}

	/**
	 * The open connection, null before connect and after close.
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * The current schema of the connection, null when not connected.
	 */
	public String getSchema() throws SQLException {
		return connection == null ? null : connection.getSchema();
	}

	public void close() throws SQLException {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}
}
