/*
 * Stand-in for the database plug-in's model, written for this project from its callers.
 */
package unnamed;

public class ConnectionView {

	/**
	 * JDBC driver class of the connection settings: the system property eclipsework.db.driver,
	 * org.h2.Driver when it is not set. Read once, when this class is loaded.
	 */
	public static final String DRIVER_CLASS = System.getProperty(ConnectionModel.PROPERTY_DRIVER, ConnectionModel.DEFAULT_DRIVER);
}
