package org.eclipse.eclipsework.util;

import java.sql.SQLException;

import unnamed.ConnectionModel;
import unnamed.ConnectionView;
import unnamed.DatabaseModel;

public class EasySQLUtils {

	public EasySQLUtils(){
		// doing nothing
		super();
	}
	
	/**
	 * Each call builds and connects a new model, and the caller owns that connection. Any connect
	 * failure surfaces as SQLException.
	 */
	public static ConnectionModel getConnectionModel() throws SQLException{
		
		ConnectionModel model = new ConnectionModel();
		model.initParams();
		model.setDriverName(ConnectionView.DRIVER_CLASS);
		model.connect();
		return model;
	}
	
	
	public static DatabaseModel getDatabaseModel() throws SQLException{
		
		// Each database model opens its own new connection.
		DatabaseModel model = new DatabaseModel(getConnectionModel());
		model.initParams();
		return model;
	}
}
