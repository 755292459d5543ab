/*
 * Stand-in for the database plug-in's model, written for this project from its callers.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * One column as read from DatabaseMetaData.getColumns, with its primary and foreign key role.
 */
public class ColumnModel extends Model {

	private final TableModel table;
	private final String name;
	private final String type;
	private final int size;
	private final int decimalDigits;
	private final boolean nullable;
	private final Class javaClass;
	private final String hibType;

	// filled by DatabaseModel from the primary and imported keys
	boolean pk;
	String fkTableName;
	String fkColumnName;
	TableModel fkTable;
	ColumnModel fkColumn;

	ColumnModel(TableModel table, String name, String type, int jdbcType, int size, int decimalDigits, boolean nullable) {
		this.table = table;
		this.name = name;
		this.type = type;
		this.size = size;
		this.decimalDigits = decimalDigits;
		this.nullable = nullable;

		// Java class and Hibernate type name of the JDBC type
		switch (jdbcType) {
		case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR:
			javaClass = String.class; hibType = "string"; break;
		case Types.LONGVARCHAR: case Types.LONGNVARCHAR: case Types.CLOB: case Types.NCLOB:
			javaClass = String.class; hibType = "text"; break;
		case Types.NUMERIC: case Types.DECIMAL:
			javaClass = BigDecimal.class; hibType = "big_decimal"; break;
		case Types.BIT: case Types.BOOLEAN:
			javaClass = Boolean.class; hibType = "boolean"; break;
		case Types.TINYINT:
			javaClass = Byte.class; hibType = "byte"; break;
		case Types.SMALLINT:
			javaClass = Short.class; hibType = "short"; break;
		case Types.INTEGER:
			javaClass = Integer.class; hibType = "integer"; break;
		case Types.BIGINT:
			javaClass = Long.class; hibType = "long"; break;
		case Types.REAL:
			javaClass = Float.class; hibType = "float"; break;
		case Types.FLOAT: case Types.DOUBLE:
			javaClass = Double.class; hibType = "double"; break;
		case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
			javaClass = byte[].class; hibType = "binary"; break;
		case Types.DATE:
			javaClass = java.sql.Date.class; hibType = "date"; break;
		case Types.TIME:
			javaClass = java.sql.Time.class; hibType = "time"; break;
		case Types.TIMESTAMP:
			javaClass = java.sql.Timestamp.class; hibType = "timestamp"; break;
		default:
			javaClass = Object.class; hibType = "serializable";
		}
	}

	public String getName() {
		return name;
	}

	public Model[] getChildren() {
		return new Model[0];
	}

	public TableModel getTable() {
		return table;
	}

	/**
	 * SQL type name as the database reports it, e.g. VARCHAR or INTEGER.
	 */
	public String getType() {
		return type;
	}

	public Class getJavaClass() {
		return javaClass;
	}

	/**
	 * Hibernate type name, e.g. string, integer or big_decimal.
	 */
	public String hibType() {
		return hibType;
	}

	public int getSize() {
		return size;
	}

	public int getDecimalDigits() {
		return decimalDigits;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isPK() {
		return pk;
	}

	public boolean isFK() {
		return fkTableName != null;
	}

	/**
	 * Name of the referenced table, null when this is no foreign key.
	 */
	public String getFKTableName() {
		return fkTableName;
	}

	public String getFKColumnName() {
		return fkColumnName;
	}

	/**
	 * The referenced table, null when this is no foreign key or the table is not in the model.
	 */
	public TableModel getFKTable() {
		return fkTable;
	}

	public ColumnModel getFKColumn() {
		return fkColumn;
	}

	public boolean isNumber() {
		return Number.class.isAssignableFrom(javaClass);
	}

	public boolean isString() {
		return javaClass == String.class;
	}
}
