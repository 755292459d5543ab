package org.eclipse.eclipsework.core.impl.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 * Class responsible for table utilities
 *
 */
public class TableUtils {

	/**
	 * Create a table with parameters by default
	 * 
	 * @return the table
	 */
	public static org.eclipse.swt.widgets.Table createTable(Composite composite) {
		// Multi-row, full-row selection with both scroll bars; the same setup Table.createControl
		// builds inline.
		org.eclipse.swt.widgets.Table table = new org.eclipse.swt.widgets.Table(
				composite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION
						| SWT.V_SCROLL | SWT.H_SCROLL);

		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		
		return table;
	}

	/**
	 * Add columns to the table
	 * 
	 * @param table
	 * @param columnsName
	 */
	public static void addColumnsToTable(org.eclipse.swt.widgets.Table table,
			String[] columnsName) {
		// Each column starts at 100 pixels. An empty array adds none; a null array throws
		// NullPointerException.
		for (int i = 0; i < columnsName.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(columnsName[i]);
			column.setWidth(100);
		}
	}

	/**
	 * Resize all columns from the table with the size of the column
	 * 
	 * @param table
	 */
	public static void resizeColumns(org.eclipse.swt.widgets.Table table) {
		// The column count is read once; each column is packed to fit its header and content.
		for (int i = 0, n = table.getColumnCount(); i < n; i++) {
			table.getColumn(i).pack();
		}
	}

	/**
	 * Resize all columns from the table with the width specified
	 * 
	 * @param table
	 * @param width
	 */
	public static void resizeColumns(org.eclipse.swt.widgets.Table table,
			int width) {
		for (int i = 0, n = table.getColumnCount(); i < n; i++) {
			table.getColumn(i).setWidth(width);
		}
	}

	/**
	 * Add an item with the given label to the table
	 * 
	 * @param table
	 * @param label
	 */
	public static void addItem(org.eclipse.swt.widgets.Table table, String label) {
		TableItem item = new TableItem(table, SWT.NONE);
		// Only the first cell is set; any further columns of this row stay empty.
		item.setText(0, label);
	}

	/**
	 * Remove all the items of the table with the editors laid over them
	 * 
	 * @param table
	 */
	public static void removeAll(org.eclipse.swt.widgets.Table table) {
		Control[] editors = table.getChildren();
		for (int i = 0; i < editors.length; i++) {
			editors[i].dispose();
		}
		table.removeAll();
	}

	/**
	 * Remove the selected items of the table with their editors; the editors of the rows left are
	 * keyed "row_column" by their new row and laid out there
	 * 
	 * @param table
	 * @param mapEditor the table's editors keyed "row_column"
	 */
	public static void removeSelected(org.eclipse.swt.widgets.Table table, Map mapEditor) {
		table.remove(table.getSelectionIndices());
		Iterator iter = new ArrayList(mapEditor.values()).iterator();
		mapEditor.clear();
		while (iter.hasNext()) {
			TableEditor editor = (TableEditor) iter.next();
			if (editor.getItem().isDisposed()) {
				editor.getEditor().dispose();
				editor.dispose();
			} else {
				mapEditor.put(new StringBuffer().append(table.indexOf(editor.getItem())).append("_").append(editor.getColumn()).toString(), editor);
				editor.layout();
			}
		}
	}
}
