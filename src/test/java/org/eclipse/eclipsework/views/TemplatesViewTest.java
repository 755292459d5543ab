/*
 * Checks that the Templates view shows the wizards file from the preferences as a tree of
 * categories and wizards. A broken or missing file must show as a single error node until Refresh
 * reloads a good file. The tests read the view's treeViewer and wizardsMap directly, and render
 * the tree as indented text through Views.tree.
 */
package org.eclipse.eclipsework.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.tests.Ide;
import org.junit.Before;
import org.junit.Test;

/** The Templates view: the wizards file of the preferences as a tree. */
public class TemplatesViewTest {

	@Before
	public void setUp() {
		Ide.watchDialogs();
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, Ide.example("wizards/wizards.xml").getPath());
	}

	@Test
	public void showsCategoriesAndWizardsThenExpands() throws Exception {
		TemplatesView view = Views.open(Views.TEMPLATES);
		// Collapsing first means only the toolbar action can have expanded the tree to two levels.
		view.treeViewer.collapseAll();
		Views.run(view.getViewSite().getActionBars().getToolBarManager(), "Expand to level 2");
		assertEquals("Database\n  Select of tables\nJava\n  Add a method\n  Bean and DAO\n", Views.tree(view));
		// wizardsMap maps a wizard's name to the path written for it in the wizards file.
		assertEquals("bean/bean-wizard.xml", view.wizardsMap.get("Bean and DAO"));
	}

	@Test
	public void missingOrBrokenFileShowsOneErrorNodeAndRefreshReloads() throws Exception {
		File broken = File.createTempFile("wizards", ".xml");
		// An unclosed XML document; the view must show one node whose text contains "must".
		Files.write(broken.toPath(), "<wizards><category name=\"A\">".getBytes());
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, broken.getPath());
		TemplatesView view = Views.open(Views.TEMPLATES);
		assertEquals(1, view.treeViewer.getTree().getItemCount());
		assertTrue(Views.tree(view), Views.tree(view).contains("must"));

		// A file name that does not exist in the same folder; after Refresh the single node must
		// start with the not-found message.
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, new File(broken.getParent(), "none.xml").getPath());
		Views.run(view.getViewSite().getActionBars().getToolBarManager(), "Refresh");
		assertTrue(Views.tree(view), Views.tree(view).startsWith("Wizards file not found"));
		assertEquals(1, view.treeViewer.getTree().getItemCount());

		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, Ide.example("wizards/wizards.xml").getPath());
		Views.run(view.getViewSite().getActionBars().getToolBarManager(), "Refresh");
		// With the example file set again, Refresh brings back its two categories.
		assertEquals(2, view.treeViewer.getTree().getItemCount());
	}
}
