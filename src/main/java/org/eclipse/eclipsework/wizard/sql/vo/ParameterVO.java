/*
 * Pairs a column model with a Java class and derives name forms from the column's name.
 */
package org.eclipse.eclipsework.wizard.sql.vo;

import unnamed.ColumnModel;

public class ParameterVO {
	private ColumnModel column;
	private Class clazz;

	public ParameterVO(ColumnModel column, Class clazz) {
		super();
		this.column = column;
		this.clazz = clazz;
	}

	public Class getClazz() {
		return clazz;
	}

	public ColumnModel getColumn() {
		return column;
	}

	/**
	 * Lower-cases only the first character, so "UserId" gives "userId". An empty name throws.
	 */
	public String getName() {
		return column.getName().substring(0, 1).toLowerCase() + column.getName().substring(1);
	}

	/**
	 * Upper-cases only the first character, so "userId" gives "UserId".
	 */
	public String getCapName() {
		return column.getName().substring(0, 1).toUpperCase() + column.getName().substring(1);
	}
}
