package org.eclipse.eclipsework.wizard.sql;

import java.util.Map;

/**
 * Aggregate functions of the count/sum page and the SQL of the where page's operators.
 */
public class DatabaseType {

	public static final String VALUE_COUNT = "COUNT";
	public static final String VALUE_SUM = "SUM";
	public static final String VALUE_MIN = "MIN";
	public static final String VALUE_MAX = "MAX";
	public static final String VALUE_AVG = "AVG";
	/**
	 * No aggregate: the column is listed as it is. Also the text of a combo with no choice.
	 */
	public static final String VALUE_NULL = "";

	/**
	 * The SQL of one where row after its column: the operator from mapOperation ("=" when the
	 * label is unknown) and a "?" parameter for the row's value (the row-th parameter, counted
	 * from 0).
	 */
	public static String getConvertedDatabaseType(Map mapOperation, String operator, int row) {
		String sql = (String) mapOperation.get(operator);
		if (sql == null) {
			sql = " = ";
		}
		return sql + "?";
	}
}
