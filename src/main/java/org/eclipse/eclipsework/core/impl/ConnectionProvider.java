package org.eclipse.eclipsework.core.impl;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.eclipsework.core.interfaces.IConnectionProvider;
import org.eclipse.eclipsework.util.EasySQLUtils;

import unnamed.ConnectionModel;

/**
 * Connection and schema from the database settings (see EasySQLUtils).
 */
public class ConnectionProvider implements IConnectionProvider {

	public ConnectionProvider() {
		super();
	}

	private ConnectionModel getConnectionModel() throws SQLException{
		return EasySQLUtils.getConnectionModel();
	}

	/**
	 * A new open connection on each call; the caller closes it.
	 */
	public Connection getConnection() throws SQLException {
		return getConnectionModel().getConnection();
	}

	/**
	 * The current schema of a connection opened and closed for this call.
	 */
	public String getSchema() throws SQLException{
		ConnectionModel model = getConnectionModel();
		try {
			return model.getSchema();
		} finally {
			model.close();
		}
	}
}
