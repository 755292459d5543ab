package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.views.TemplatesView;
import org.eclipse.eclipsework.views.Views;
import org.eclipse.eclipsework.wizard.EclipseWorkSQLPage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/**
 * The SQL wizard: tables and columns of the example database, joins, where, count/sum and
 * aliases reach the generated file.
 */
public class SqlWizardTest {

	@Test
	public void chosenTablesColumnsJoinsFiltersSumsAndAliasesReachTheTemplate() throws Exception {
		Ide.watchDialogs();
		IProject project = Ide.javaProject("sql");
		project.getFolder("queries").create(true, true, null);
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, Ide.example("wizards/wizards.xml").getPath());
		TemplatesView view = Views.open(Views.TEMPLATES);
		Views.select(view, "Select of tables");
		Ide.runDialog(() -> Views.contextMenu(view, "Open SQL Wizard"), dialog -> {
			Tree tree = ((EclipseWorkSQLPage) ((WizardDialog) dialog).getCurrentPage()).getTree();
			List<TreeItem> tables = new ArrayList<>();
			for (TreeItem table : tree.getItem(0).getItems())
				if (table.getText().equals("CUSTOMER") || table.getText().equals("ORDERS"))
					tables.add(table);
			tree.setSelection(tables.toArray(new TreeItem[0]));
			Ide.press(dialog, ">");
			Ide.press(dialog, "Next >");
			Ide.press(dialog, "Next >");
			// the where page: a row left by Back and Next goes with its editors
			Ide.press(dialog, "Add (A)");
			Ide.press(dialog, "< Back");
			Ide.press(dialog, "Next >");
			// a deleted row goes with its editors; the row below it and the next added keep their own
			Ide.press(dialog, "Add (A)");
			choose(dialog, 0, 1, "CUSTOMER");
			choose(dialog, 0, 3, "ID");
			Ide.press(dialog, "Add (A)");
			choose(dialog, 1, 1, "ORDERS");
			choose(dialog, 1, 3, "TOTAL");
			choose(dialog, 1, 2, ">=");
			table(dialog).setSelection(0);
			Ide.press(dialog, "Delete (D)");
			Ide.press(dialog, "Add (A)");
			choose(dialog, 1, 0, "or");
			choose(dialog, 1, 1, "CUSTOMER");
			choose(dialog, 1, 3, "NAME");
			choose(dialog, 1, 2, "matches");
			Ide.press(dialog, "Next >");
			Ide.press(dialog, "Next >");
			// the count/sum page: Delete with no row removes nothing; an average and a plain column
			Ide.press(dialog, "Delete (D)");
			Ide.press(dialog, "Add (A)");
			choose(dialog, 0, 0, "ORDERS");
			choose(dialog, 0, 1, "TOTAL");
			choose(dialog, 0, 2, "AVG");
			Ide.press(dialog, "Add (A)");
			choose(dialog, 1, 0, "CUSTOMER");
			choose(dialog, 1, 1, "NAME");
			Ide.press(dialog, "Next >");
			Table aliases = table(dialog);
			for (int row = 0; row < aliases.getItemCount(); row++)
				if (aliases.getItem(row).getText(0).equals("ORDERS.TOTAL"))
					((Text) over(aliases, row, 1)).setText("avg_total");
			Ide.press(dialog, "Next >");
			Ide.type(dialog, "File name", "orders");
			Ide.type(dialog, "Folder", "/sql/queries");
			Ide.press(dialog, "Finish");
		});
		String sql = Ide.read(project.getFile("queries/orders.sql"));
		assertTrue(sql, sql.contains("-- CUSTOMER\n"));
		assertTrue(sql, sql.contains("--   EMAIL "));
		assertTrue(sql, sql.contains("--   CUSTOMER_ID INTEGER FK CUSTOMER.ID"));
		assertTrue(sql, sql.contains("-- join ORDERS.CUSTOMER_ID = CUSTOMER.ID"));
		assertTrue(sql, sql.contains("-- alias orders.total avg_total\n"));
		assertTrue(sql, sql.contains("select AVG(ORDERS.TOTAL) as avg_total, CUSTOMER.NAME\nfrom CUSTOMER, ORDERS\n"));
		assertTrue(sql, sql.contains(" where ORDERS.TOTAL >= ? or CUSTOMER.NAME like ?\ngroup by CUSTOMER.NAME \n"));
	}

	private static Table table(Dialog dialog) {
		for (Control child : ((Composite) ((WizardDialog) dialog).getCurrentPage().getControl()).getChildren())
			if (child instanceof Table)
				return (Table) child;
		throw new AssertionError("no table on the page");
	}

	/**
	 * The editor the user sees over this cell of the table: the first one laid there, once the
	 * table's editors are laid out (SWT may lay them out later, from its event loop).
	 */
	private static Control over(Table table, int row, int column) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			Rectangle cell = table.getItem(row).getBounds(column);
			for (Control child : table.getChildren())
				if (child.getBounds().contains(cell.x + cell.width / 2, cell.y + cell.height / 2))
					return child;
			Ide.flush();
		}
		throw new AssertionError("no editor over row " + row + " column " + column);
	}

	/** Chooses the text in the combo over this cell of the page's table, as a click does. */
	private static void choose(Dialog dialog, int row, int column, String text) throws InterruptedException {
		CCombo combo = (CCombo) over(table(dialog), row, column);
		combo.select(combo.indexOf(text));
		combo.notifyListeners(SWT.Selection, new Event());
		Ide.flush();
	}
}
