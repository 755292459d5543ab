package org.eclipse.eclipsework.core.impl.ui;

import java.util.List;
import java.util.Map;

import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.widgets.Composite;

/**
 * UI component separator
 *
 */
public class Separator extends DefaultComponent {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IComponent#putValuesToVelocityContext
	 * (java.util.Map)
	 */
	public void putValuesToVelocityContext(Map map) {
		// nothing to do

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#getLabel()
	 */
	public String getLabel() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#getName()
	 */
	public String getName() {
		// Returns null. Group only compares names after an instanceof Checkbox test, so a
		// separator is never dereferenced there.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#getValue()
	 */
	public Object getValue() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#createControl...
	 */
	public void createControl(Composite composite, List componentsList,
			EclipseWorkComponentsPage componentPage) {
		// nothing to do
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IComponent#updateEnabled()
	 */
	public void updateEnabled() {
		// nothing here
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#validate()
	 */
	public StringBuffer validate() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#isEnabled()
	 */
	public boolean isEnabled() {
		// Always false, so Group.putValuesToVelocityContext skips it.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IComponent#updateEnabledRadio(
	 * boolean)
	 */
	public void updateEnabledRadio(boolean b) {
		// nothing to do
	}

}
