package org.eclipse.eclipsework.wizard.sql;

/**
 * One join condition between two "table.column" sides; equal joins have the same two sides, in
 * either order.
 */
public class JoinVO {

	private final String column1;
	private final String column2;

	public JoinVO(String column1, String column2) {
		this.column1 = column1;
		this.column2 = column2;
	}

	/**
	 * The first side, e.g. "ORDERS.CUSTOMER_ID".
	 */
	public String getColumn1() {
		return column1;
	}

	/**
	 * The second side, e.g. "CUSTOMER.ID".
	 */
	public String getColumn2() {
		return column2;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof JoinVO)) {
			return false;
		}
		JoinVO other = (JoinVO) obj;
		return (same(column1, other.column1) && same(column2, other.column2))
				|| (same(column1, other.column2) && same(column2, other.column1));
	}

	public int hashCode() {
		return (column1 == null ? 0 : column1.hashCode()) + (column2 == null ? 0 : column2.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The condition, e.g. "ORDERS.CUSTOMER_ID = CUSTOMER.ID".
	 */
	public String toString() {
		return column1 + " = " + column2;
	}
}
