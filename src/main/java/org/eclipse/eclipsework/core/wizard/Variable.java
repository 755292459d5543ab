package org.eclipse.eclipsework.core.wizard;

import java.util.Map;

import org.eclipse.eclipsework.core.util.VelocityParser;

/**
 * A var of the wizard's variables: a name and up to nine values, read in the templates as
 * $name.value, $name.value2 ... $name.value9 ($name alone gives the first value). Values may use
 * the wizard's fields, e.g. value="${className}DAO".
 */
public class Variable {

	private String name;

	private String[] values;

	public Variable(String name, String value, String value2, String value3, String value4, String value5,
			String value6, String value7, String value8, String value9) {
		this.name = name;
		this.values = new String[] { value, value2, value3, value4, value5, value6, value7, value8, value9 };
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return values[0];
	}

	/**
	 * "value" is the first value, "value2" to "value9" the others; any other key gives null.
	 */
	public String get(String key) {
		if (key.equals("value")) {
			return values[0];
		}
		if (key.length() == 6 && key.startsWith("value") && key.charAt(5) >= '2' && key.charAt(5) <= '9') {
			return values[key.charAt(5) - '1'];
		}
		return null;
	}

	/**
	 * Renders every value that uses "$" against the map.
	 */
	public void updateValuesFromMap(Map map) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null && values[i].indexOf("$") != -1) {
				values[i] = VelocityParser.parser(values[i], map);
			}
		}
	}

	public String toString() {
		return getValue();
	}
}
