/*
 * Offers a table field for a components page whose value and Velocity entry are fixed strings.
 * putValuesToVelocityContext always stores "Teste Table" under the key "table", and getValue
 * returns a constant string. setValue and getCachedValue ignore their input. createControl builds
 * a bordered, multi-select, scrollable table that fills both directions and holds one item,
 * "Teste", unless defaultValue is set. isComplete returns true in every case.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.List;
import java.util.Map;

import org.eclipse.eclipsework.core.wizard.IEWWizardPage;
import org.eclipse.eclipsework.core.wizard.ui.ITable;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class Table extends DefaultComponent implements ITable {

	/**
	 * Table component
	 */
	private org.eclipse.swt.widgets.Table table;

	/**
	 * Constructor by default
	 * 
	 * @param name
	 * @param label
	 */
	public Table(String name, String label) {
		this(name, label, false);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param label
	 * @param required
	 */
	public Table(String name, String label, boolean required) {
		super(name, label);
		this.required = required;
	}

	public void putValuesToVelocityContext(Map map) {
		map.put("table", "Teste Table");
	}

	public Object getValue() {
		return "Table Jordan";
	}

	public void setValue(String value) {

	}

	protected Object getCachedValue(Object value) {
		return null;
	}

	public void createControl(Composite composite, List componentsList,
			EclipseWorkComponentsPage componentsPage) {

		// When defaultValue is present, no table is created and the page check is skipped, so
		// table stays null.
		if (this.defaultValue != null) {
			return;
		}

		// Table creation
		this.table = new org.eclipse.swt.widgets.Table(composite,
				SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL
						| SWT.H_SCROLL);
		this.table.setLayoutData(new GridData(GridData.FILL_BOTH));
		this.table.setLinesVisible(true);
		this.table.setHeaderVisible(true);

		// TableUtils.addItem writes the label into column 0 of a new row.
		TableUtils.addItem(this.table, "Teste");

		// First verification to page complete
		this.isComplete(componentsPage);
	}

	public boolean isComplete(IEWWizardPage componentsPage) {
		if (!this.isRequired()) {
			return true;
		}

		return true;
	}

	public void updateEnabled() {

	}

	public StringBuffer validate() {
		return null;
	}

	public void updateEnabledRadio(boolean b) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#isEnabled()
	 */
	public boolean isEnabled() {
		return true;
	}

}
