/*
 * Builds an editable SWT table from a VariableElement, with one column per column name and one row
 * per line, each cell a Text editor kept in cells. putValuesToVelocityContext later reads the
 * edited texts back, column by column, into Variables stored in the context under each column
 * header. createControl must run before it, since that method creates table and cells. The page
 * always reports itself complete, with no validation messages.
 */
package org.eclipse.eclipsework.wizard;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.impl.ui.TableUtils;
import org.eclipse.eclipsework.core.jdom.element.wizard.VariableElement;
import org.eclipse.eclipsework.core.wizard.Variable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The table-page of the wizard: a column per variable and a line per value, editable. Each column
 * reaches the templates as a Variable with the values of the first nine lines.
 */
public class EclipseWorkVariablesPage extends EclipseWorkPage {

	public static final String PAGE_NAME = "EclipseWorkVariablesPage";

	private VariableElement variables;

	private Table table;

	/**
	 * The cell editors, by line and column.
	 */
	private Text[][] cells;

	public EclipseWorkVariablesPage(VariableElement variables) {
		super(PAGE_NAME);
		this.variables = variables;
		// required is an inherited field, set from the element's own flag.
		this.required = variables.isRequired();
		setDescription(StringUtils.isEmpty(variables.getDescription()) ? "Variables" : variables.getDescription());
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, true));
		table = TableUtils.createTable(composite);
		List columns = variables.getColumns();
		TableUtils.addColumnsToTable(table, (String[]) columns.toArray(new String[columns.size()]));
		List lines = variables.getLines();
		cells = new Text[lines.size()][columns.size()];
		for (int i = 0; i < lines.size(); i++) {
			List line = (List) lines.get(i);
			TableItem item = new TableItem(table, SWT.NONE);
			for (int j = 0; j < columns.size(); j++) {
				cells[i][j] = new Text(table, SWT.NONE);
				// A line shorter than the column list is padded with empty cells.
				cells[i][j].setText(j < line.size() ? (String) line.get(j) : "");
				TableEditor editor = new TableEditor(table);
				editor.grabHorizontal = true;
				editor.setEditor(cells[i][j], item, j);
			}
		}
		setControl(composite);
	}

	public void putValuesToVelocityContext(Map map) {
		for (int j = 0; j < table.getColumnCount(); j++) {
			String[] values = new String[9];
			// Only the first nine rows reach the Variable; with fewer rows the rest stay null,
			// e.g. three lines leave value4 to value9 null.
			for (int i = 0; i < cells.length && i < values.length; i++) {
				values[i] = cells[i][j].getText();
			}
			String name = table.getColumn(j).getText();
			// The column header is the key, so a later column with the same header replaces an
			// earlier one.
			map.put(name, new Variable(name, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8]));
		}
	}

	public boolean isPageComplete() {
		return true;
	}

	public StringBuffer validatePage() {
		return null;
	}
}
