package org.eclipse.eclipsework.wizard.sql;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A join between two sides; equal joins have the same two sides, in either order.
 */
public class JoinAction {

	private String first;
	private String second;

	public JoinAction() {
		super();
	}

	public JoinAction(String first, String second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * The where page's operator labels mapped to SQL operators, with the spaces around them.
	 */
	public Map getMapOperation() {
		Map map = new LinkedHashMap();
		map.put("=", " = ");
		map.put(">", " > ");
		map.put("<", " < ");
		map.put("<=", " <= ");
		map.put(">=", " >= ");
		map.put("<>", " <> ");
		map.put("matches", " like ");
		map.put("not matches", " not like ");
		return map;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof JoinAction)) {
			return false;
		}
		JoinAction other = (JoinAction) obj;
		return (same(first, other.first) && same(second, other.second))
				|| (same(first, other.second) && same(second, other.first));
	}

	public int hashCode() {
		return (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
