package org.eclipse.eclipsework.preferences;

/**
 * A static variable: its key and its value, a String or a class (Type).
 */
public class ValuePairPreference {

	private String name;

	private Object value;

	public ValuePairPreference(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}
}
