package org.eclipse.eclipsework.core.util;

/**
 * Java names for table, column and field names.
 */
public class StringUtils {

	/**
	 * Class-style name: "ORDER_ITEM" and "order_item" give "OrderItem", "customerId" gives
	 * "CustomerId". A name written all in upper case is lower-cased before its parts are joined.
	 */
	public String getJavaName(String name) {
		if (name == null) {
			return null;
		}
		String s = name.equals(name.toUpperCase()) ? name.toLowerCase() : name;
		StringBuffer sb = new StringBuffer();
		java.util.StringTokenizer st = new java.util.StringTokenizer(s, "_- ");
		while (st.hasMoreTokens()) {
			sb.append(org.apache.commons.lang.StringUtils.capitalize(st.nextToken()));
		}
		return sb.toString();
	}

	/**
	 * Field-style name: "ORDER_ITEM" gives "orderItem".
	 */
	public String getFieldName(String name) {
		return org.apache.commons.lang.StringUtils.uncapitalize(getJavaName(name));
	}
}
