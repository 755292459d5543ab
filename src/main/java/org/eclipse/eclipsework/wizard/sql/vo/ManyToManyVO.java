/*
 * Holds two tables and two columns as one immutable value: all four are set once through the
 * constructor and only read afterwards.
 */
package org.eclipse.eclipsework.wizard.sql.vo;

import org.eclipse.eclipsework.database.model.Column;
import org.eclipse.eclipsework.database.model.Table;

public class ManyToManyVO {

	private final Table table;
	private final Column column1;
	private final Column column2;
	private final Table table2;

	/**
	 * Arguments are stored as given, with no null or consistency checks.
	 */
	public ManyToManyVO(Table table, Column column1, Column column2, Table table2) {
		this.table = table;
		this.column1 = column1;
		this.column2 = column2;
		this.table2 = table2;
	}

	public Column getColumn1() {
		return column1;
	}

	public Column getColumn2() {
		return column2;
	}

	public Table getTable() {
		return table;
	}

	public Table getTable2() {
		return table2;
	}
}
