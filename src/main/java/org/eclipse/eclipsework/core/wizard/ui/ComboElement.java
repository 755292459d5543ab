package org.eclipse.eclipsework.core.wizard.ui;

/**
 * An option of a combo: the label shown and the value put into the context.
 */
public class ComboElement {

	private String label;

	private String value;

	public ComboElement(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}
}
