package org.eclipse.eclipsework.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.eclipsework.tests.Ide;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The Templates view as its user sees it: its tree, its toolbar and menu, double-clicks.
 */
public class Views {

	public static final String TEMPLATES = "org.eclipse.eclipsework.views.TemplatesView";

	/** Opens the view afresh, so it loads the wizards file of the preferences. */
	public static TemplatesView open(String id) throws Exception {
		if (Ide.page().findView(id) != null)
			Ide.page().hideView(Ide.page().findView(id));
		TemplatesView view = (TemplatesView) Ide.page().showView(id);
		Ide.flush();
		return view;
	}

	/** The labels of the visible tree, children indented by two spaces. */
	public static String tree(TemplatesView view) {
		StringBuilder sb = new StringBuilder();
		for (TreeItem item : view.treeViewer.getTree().getItems())
			tree(item, "", sb);
		return sb.toString();
	}

	private static void tree(TreeItem item, String indent, StringBuilder sb) {
		sb.append(indent).append(item.getText()).append('\n');
		if (item.getExpanded())
			for (TreeItem child : item.getItems())
				tree(child, indent + "  ", sb);
	}

	public static void select(TemplatesView view, String label) {
		view.treeViewer.expandAll();
		view.treeViewer.setSelection(new StructuredSelection(find(view, label)));
	}

	/** Selects the wizard with this label and double-clicks it. */
	public static void doubleClick(TemplatesView view, String label) {
		select(view, label);
		view.treeViewer.getTree().notifyListeners(SWT.DefaultSelection, new Event());
	}

	public static TemplatesView.TreeObject find(TemplatesView view, String label) {
		List<TreeItem> items = new ArrayList<>();
		for (TreeItem item : view.treeViewer.getTree().getItems())
			items.add(item);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getText().equals(label))
				return (TemplatesView.TreeObject) items.get(i).getData();
			for (TreeItem child : items.get(i).getItems())
				items.add(child);
		}
		throw new AssertionError("no " + label + " in\n" + tree(view));
	}

	/** Opens the tree's context menu and picks the item with this text. */
	public static void contextMenu(TemplatesView view, String text) {
		Menu menu = view.treeViewer.getControl().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems())
			if (item.getText().replace("&", "").equals(text)) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		throw new AssertionError("no menu item " + text);
	}

	/** Runs the toolbar or menu action with this text. */
	public static void run(IContributionManager manager, String text) {
		for (IContributionItem item : manager.getItems())
			if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText())) {
				((ActionContributionItem) item).getAction().run();
				Ide.flush();
				return;
			}
		throw new AssertionError("no action " + text);
	}
}
