/*
 * Stand-in for the database plug-in's model, written for this project from its callers.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The tables of the connection's schema, read through JDBC DatabaseMetaData.
 */
public class DatabaseModel extends Model {

	private final ConnectionModel connectionModel;
	private String schema;

	/**
	 * Table name to TableModel, in the order the driver lists the tables.
	 */
	private final Map tables = new LinkedHashMap();

	public DatabaseModel(ConnectionModel connectionModel) {
		this.connectionModel = connectionModel;
	}

	/**
	 * Reads the tables of the connection's current schema with their columns, primary keys and
	 * foreign keys, then links the relations between them. Needs a connected model.
	 */
	public void initParams() throws SQLException {
		Connection connection = connectionModel.getConnection();
		if (connection == null) {
			throw new SQLException("Not connected");
		}
		tables.clear();
		schema = connectionModel.getSchema();
		DatabaseMetaData meta = connection.getMetaData();

		ResultSet rs = meta.getTables(null, schema, "%", new String[] {"TABLE", "BASE TABLE"});
		try {
			while (rs.next()) {
				String name = rs.getString("TABLE_NAME");
				tables.put(name, new TableModel(name));
			}
		} finally {
			rs.close();
		}

		for (Iterator iter = tables.values().iterator(); iter.hasNext();) {
			readColumns(meta, (TableModel) iter.next());
		}
		for (Iterator iter = tables.values().iterator(); iter.hasNext();) {
			readKeys(meta, (TableModel) iter.next());
		}
		for (Iterator iter = tables.values().iterator(); iter.hasNext();) {
			linkRelations((TableModel) iter.next());
		}
	}

	private void readColumns(DatabaseMetaData meta, TableModel table) throws SQLException {
		ResultSet rs = meta.getColumns(null, schema, table.getName(), "%");
		try {
			while (rs.next()) {
				// the table name is a pattern ("_" matches any character): keep exact matches only
				if (!table.getName().equals(rs.getString("TABLE_NAME"))) {
					continue;
				}
				table.columns.put(new ColumnModel(table, rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"),
						rs.getInt("DATA_TYPE"), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"),
						rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls));
			}
		} finally {
			rs.close();
		}
	}

	private void readKeys(DatabaseMetaData meta, TableModel table) throws SQLException {
		ResultSet rs = meta.getPrimaryKeys(null, schema, table.getName());
		try {
			while (rs.next()) {
				ColumnModel column = table.columns.get(rs.getString("COLUMN_NAME"));
				if (column != null) {
					column.pk = true;
				}
			}
		} finally {
			rs.close();
		}

		rs = meta.getImportedKeys(null, schema, table.getName());
		try {
			while (rs.next()) {
				ColumnModel column = table.columns.get(rs.getString("FKCOLUMN_NAME"));
				if (column == null) {
					continue;
				}
				column.fkTableName = rs.getString("PKTABLE_NAME");
				column.fkColumnName = rs.getString("PKCOLUMN_NAME");
				column.fkTable = (TableModel) tables.get(column.fkTableName);
				column.fkColumn = column.fkTable == null ? null : column.fkTable.columns.get(column.fkColumnName);
			}
		} finally {
			rs.close();
		}
	}

	/**
	 * Fills one-to-one (this table's foreign keys), the referenced tables' one-to-many and, for a
	 * table whose primary key is made only of foreign keys to two tables, their many-to-many.
	 */
	private void linkRelations(TableModel table) {
		for (Iterator iter = table.getForeignKeys().iterator(); iter.hasNext();) {
			ColumnModel column = (ColumnModel) iter.next();
			if (column.fkTable != null) {
				table.oneToOne.put(column, column.fkTable);
				column.fkTable.oneToMany.put(column, table);
			}
		}

		List pks = table.getPrimaryKeys();
		boolean link = pks.size() > 1;
		Set linked = new LinkedHashSet();
		for (Iterator iter = pks.iterator(); iter.hasNext();) {
			ColumnModel column = (ColumnModel) iter.next();
			link = link && column.isFK();
			linked.add(column.fkTableName);
		}
		if (link && linked.size() == 2) {
			for (Iterator iter = linked.iterator(); iter.hasNext();) {
				TableModel other = (TableModel) tables.get(iter.next());
				if (other != null) {
					other.manyToMany.add(table);
				}
			}
		}
	}

	/**
	 * Keeps only the tables with these names, in their model order.
	 */
	public void retainTables(Collection names) {
		tables.keySet().retainAll(names);
	}

	/**
	 * The schema read by initParams.
	 */
	public String getName() {
		return schema;
	}

	/**
	 * The tables (TableModel).
	 */
	public Model[] getChildren() {
		return (Model[]) tables.values().toArray(new Model[0]);
	}

	/**
	 * The table of that name, or null.
	 */
	public TableModel getTable(String name) {
		return (TableModel) tables.get(name);
	}

	public ConnectionModel getConnectionModel() {
		return connectionModel;
	}
}
