package org.eclipse.eclipsework.core.impl.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.wizard.ui.IRadio;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Implementation from the UI component radio
 * 
 */
public class Radio extends Combo implements IRadio {
	private List radioButtons;

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param label
	 */
	public Radio(String name, String label) {
		super(name, label);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param label
	 * @param value
	 */
	public Radio(String name, String label, String value) {
		super(name, label, value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IRadio#getValue()
	 */
	public Object getValue() {
		// Returns the label of the first selected button. Null before createControl or when none
		// is selected.
		if (this.radioButtons != null && this.radioButtons.size() > 0) {

			Button radioButton = null;

			Iterator iter = this.radioButtons.iterator();
			while (iter.hasNext()) {
				radioButton = (Button) iter.next();
				if (radioButton.getSelection()) {
					return radioButton.getText();
				}
			}

		}

		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IRadio#putValuesToVelocityContext
	 * (java.util.Map)
	 */
	public void putValuesToVelocityContext(Map map) {
		String s = (String) getValue();
		if (StringUtils.isNotEmpty(s)) {
			if (this.mapComboElement == null) {
				// Without a mapping the button label itself is stored. With one, the mapped value
				// is stored, which is null for a label missing from the mapping.
				map.put(this.name, getValue());
			} else {
				map.put(this.name, this.mapComboElement.get(getValue()));
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#createControl...
	 */
	public void createControl(Composite composite, List componentsList,
			EclipseWorkComponentsPage componentPage) {
		// With no elements nothing is drawn and radioButtons is not rebuilt.
		if (this.elements == null || this.elements.size() <= 0 ) {
			return;
		}

		// Show the combo label
		this.createLabel(composite);

		// Starts at 1 for the label cell; each button adds one.
		int columns = 1;
		Iterator iter = this.elements.iterator();
		String element = null;
		Button b = null;
		this.radioButtons = new ArrayList();
		while (iter.hasNext()) {
			element = (String) iter.next();
			// Creates the radio button
			b = new org.eclipse.swt.widgets.Button(composite, SWT.RADIO);
			b.setText(element);
			this.radioButtons.add(b);

			// Internal counter number of columns
			columns++;

			// Default value
			if (StringUtils.equals(element, this.value)) {
				b.setSelection(true);
			}

			// Listener
			if (this.enablerListener != null) {
				b.addSelectionListener(this.enablerListener);
			}
		}

		// Fill the grid layout accordingly to the number of columns
		// when the number of elements is less or more than 4

		// Less
		if (columns < 4) {
			for (int i=columns; i<4; i++) {
				new Label(composite, SWT.NONE); // null spaces
			}
		// Bigger
		}else if (columns > 4) {
			// Right side columns (width=column in grid layout)
			int mod = columns % 4;

			// null spaces in the rest cols; a full last row (mod 0) needs none
			for (int i=mod; mod > 0 && i<4; i++) {
				new Label(composite, SWT.NONE); // null spaces
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#isEnabled()
	 */
	public boolean isEnabled() {
		// Always true, so Group always asks this component for its values.
		return true;
	}

}
