package org.eclipse.eclipsework.core.impl;

import java.sql.Connection;
import java.sql.SQLException;

import org.eclipse.eclipsework.core.interfaces.IConnectionProvider;

import unnamed.ConnectionModel;

public class ConnectionProvider implements IConnectionProvider {

	public ConnectionProvider() {
		throw new Error("Unresolved compilation problems: \n\tThe import net.sourceforge cannot be resolved\n\tThe import net.sourceforge cannot be resolved\n\tConnectionModel cannot be resolved to a type\n\tConnectionModel cannot be resolved to a type\n\tConnectionView cannot be resolved\n\tThe method getConnectionModel() from the type ConnectionProvider refers to the missing type ConnectionModel\n\tThe method getConnectionModel() from the type ConnectionProvider refers to the missing type ConnectionModel\n");
	}

	private ConnectionModel getConnectionModel() throws SQLException{
		throw new Error("Unresolved compilation problems: \n\tConnectionModel cannot be resolved to a type\n\tConnectionModel cannot be resolved to a type\n\tConnectionView cannot be resolved\n");
	}

	public Connection getConnection() throws SQLException {
		throw new Error("Unresolved compilation problem: \n\tThe method getConnectionModel() from the type ConnectionProvider refers to the missing type ConnectionModel\n");
	}

	public String getSchema() throws SQLException{
		throw new Error("Unresolved compilation problem: \n\tThe method getConnectionModel() from the type ConnectionProvider refers to the missing type ConnectionModel\n");
	}
}
