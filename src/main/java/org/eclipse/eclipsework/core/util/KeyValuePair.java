package org.eclipse.eclipsework.core.util;

/**
 * A key and its value, e.g. the description and the template of a wizard-def.
 */
public class KeyValuePair {

	private String key;

	private String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
