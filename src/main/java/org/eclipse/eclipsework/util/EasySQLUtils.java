/*
 * Creates database models over a connection built with ConnectionView.DRIVER_CLASS, optionally
 * keeping only the named tables. Each getDatabaseModel call opens a new connection through
 * getConnectionModel, and any SQLException from connecting propagates to the caller.
 */
package org.eclipse.eclipsework.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.eclipsework.database.model.Table;

import unnamed.ConnectionModel;
import unnamed.ConnectionView;
import unnamed.DatabaseModel;
import unnamed.TableModel;

public class EasySQLUtils {

	public EasySQLUtils(){
		// doing nothing
		super();
	}
	
	public static ConnectionModel getConnectionModel() throws SQLException{
		
		ConnectionModel model = new ConnectionModel();
		model.initParams();
		model.setDriverName(ConnectionView.DRIVER_CLASS);
		model.connect();
		return model;
	}
	
	
	public static DatabaseModel getDatabaseModel() throws SQLException{
		
		DatabaseModel model = new DatabaseModel(getConnectionModel());
		model.initParams();
		return model;
	}
	
	/**
	 * Like getDatabaseModel(), keeping only the given tables: Table, TableModel or table name
	 * elements.
	 */
	public static DatabaseModel getDatabaseModel(Collection tables) throws SQLException{
		
		List names = new ArrayList();
		for (Iterator iter = tables.iterator(); iter.hasNext();) {
			Object table = iter.next();
			if (table instanceof Table) {
				table = ((Table) table).getTableModel();
			}
			// A Table becomes its TableModel, a TableModel gives getName, and anything else goes
			// through String.valueOf: a String USERS stays USERS, and a null element becomes the
			// text null.
			names.add(table instanceof TableModel ? ((TableModel) table).getName() : String.valueOf(table));
		}
		
		DatabaseModel model = getDatabaseModel();
		model.retainTables(names);
		return model;
	}
}
