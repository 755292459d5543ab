/*
 * Adapts a ColumnModel to the Attribute interface by forwarding each query to the wrapped model
 * and deriving name variants from its name, as BasicBean does. Foreign-key, referenced-table and
 * parent lookups wrap the related models in a new Column or Table on each call, so repeated calls
 * give distinct objects.
 */
package org.eclipse.eclipsework.database.model;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.interfaces.velocity.Attribute;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;

import unnamed.ColumnModel;

/**
 * Representation to Database Column
 */
public class Column implements Attribute{

	private ColumnModel column;

	public Column(ColumnModel column){
		this.column = column;
	}

	public String getName(){
		return this.column.getName();
	}
	
	public String getCapName(){
		return StringUtils.capitalize(getName());
	}

	public String getUncapName(){
		return StringUtils.uncapitalize(getName());
	}

	public String getJavaName(){
		return new org.eclipse.eclipsework.core.util.StringUtils().getJavaName(getName());
	}

	public String getFieldName(){
		return new org.eclipse.eclipsework.core.util.StringUtils().getFieldName(getName());
	}
	
	/**
	 * Return the column type. Example: VARCHAR2 or NUMBER.
	 */
	public String getType(){
		return this.column.getType();
	}

	public String getSqlType(){
		return getType();
	}
	
	public Class getJavaClass(){
		return this.column.getJavaClass();
	}

	/**
	 * Fully qualified class name, e.g. java.lang.String rather than String.
	 */
	public String getJavaType(){
		return getJavaClass().getName();
	}

	public String getHibType(){
		return this.column.hibType();
	}
	
	public int getSize(){
		return this.column.getSize();
	}

	public int getDecimalDigits(){
		return this.column.getDecimalDigits();
	}

	public String getFKColumnName(){
		return this.column.getFKColumnName();
	}

	public String getFKTableName(){
		return this.column.getFKTableName();
	}
	
	public Column getFKColumn() {
		return new Column(this.column.getFKColumn());
	}

	public Table getFKTable() {
		return new Table(this.column.getFKTable());
	}

	public ColumnModel getColumn(){
		return this.column;
	}

	/**
	 * isFK, isFk and isForeignKey all return the same model flag.
	 */
	public boolean isFK(){
		return isForeignKey();
	}

	public boolean isFk(){
		return isForeignKey();
	}

	public boolean isForeignKey(){
		return this.column.isFK();
	}
	
	public boolean isNullable() {
		return this.column.isNullable();
	}

	/**
	 * Inverse of isNullable, e.g. a nullable column gives false.
	 */
	public boolean isNotNull(){
		return !isNullable();
	}
	
	public boolean isPK(){
		return isPrimaryKey();
	}

	public boolean isPk(){
		return isPrimaryKey();
	}

	public boolean isPrimaryKey(){
		return this.column.isPK();
	}
	
	/**
	 * The owning table, wrapped anew on each call.
	 */
	public Bean getParent() {
		return new Table(this.column.getTable());
	}

	/**
	 * The referenced table of a foreign-key column; null for other columns.
	 */
	public Bean getBean(){
		// The referenced table is checked first, so a foreign-key flag with no referenced table
		// model gives null rather than a Table around null.
		return isForeignKey() && this.column.getFKTable() != null ? getFKTable() : null;
	}
	
	/**
	 * A column holds a single value, so this is always false.
	 */
	public boolean isCollection() {
		return false;
	}

	public String getHelp() throws Exception {
		return "";
	}
	
	public boolean isNumber() {
		return this.column.isNumber();
	}

	public boolean isString() {
		return this.column.isString();
	}

}
