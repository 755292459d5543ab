package org.eclipse.eclipsework.wizard.sql;

import unnamed.ColumnModel;

/**
 * One foreign key column of a table and the table column it refers to, e.g. ORDERS.CUSTOMER_ID
 * refers to CUSTOMER.ID.
 */
public class PrimaryKey {

	private final String tableName;
	private final String column;
	private final String fkTableName;
	private final String fkColumn;

	public PrimaryKey(ColumnModel foreignKey) {
		this.tableName = foreignKey.getTable().getName();
		this.column = foreignKey.getName();
		this.fkTableName = foreignKey.getFKTableName();
		this.fkColumn = foreignKey.getFKColumnName();
	}

	/**
	 * The foreign key column, e.g. CUSTOMER_ID.
	 */
	public String getColumn() {
		return column;
	}

	/**
	 * The table of the foreign key column, e.g. ORDERS.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * The referenced column, e.g. ID.
	 */
	public String getFkColumn() {
		return fkColumn;
	}

	/**
	 * The referenced table, e.g. CUSTOMER.
	 */
	public String getFkTableName() {
		return fkTableName;
	}
}
