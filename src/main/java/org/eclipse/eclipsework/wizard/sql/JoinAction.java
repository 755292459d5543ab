package org.eclipse.eclipsework.wizard.sql;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A join between two sides; equal joins have the same two sides, in either order (see JoinVO).
 */
public class JoinAction extends JoinVO {

	public JoinAction() {
		super(null, null);
	}

	public JoinAction(String first, String second) {
		super(first, second);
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
}
