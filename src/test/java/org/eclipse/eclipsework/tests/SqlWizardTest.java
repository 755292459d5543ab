package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.views.TemplatesView;
import org.eclipse.eclipsework.views.Views;
import org.eclipse.eclipsework.wizard.EclipseWorkSQLPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

/** Job 5 "SQL wizard": tables and columns of the example database reach the generated file. */
public class SqlWizardTest {

	@Test
	public void chosenTablesColumnsAndJoinsReachTheTemplate() throws Exception {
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
			for (int i = 0; i < 6; i++)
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
		assertTrue(sql, sql.contains("from CUSTOMER, ORDERS"));
	}
}
