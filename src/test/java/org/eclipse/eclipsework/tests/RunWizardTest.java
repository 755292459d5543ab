/*
 * Runs wizards from the example wizards file through the Templates view against a fresh Java
 * project named demo, and checks the files they generate. setUp gives each test the project, the
 * wizards preference and the open view. Each test drives the wizard dialog through Ide.runDialog,
 * then reads the generated sources and XML. One test turns the wizard cache on, so it must turn it
 * off and clear the cached map in finally, because later tests share that state. addModel and find
 * script the class selection dialog that the model page's Add button opens.
 */
package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.views.TemplatesView;
import org.eclipse.eclipsework.views.Views;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.Test;

/** Running a wizard, also in custom wizard mode, from the Templates view. */
public class RunWizardTest {

	private IProject project;

	private TemplatesView view;

	@Before
	public void setUp() throws Exception {
		Ide.watchDialogs();
		project = Ide.javaProject("demo");
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, Ide.example("wizards/wizards.xml").getPath());
		view = Views.open(Views.TEMPLATES);
	}

	@Test
	public void beanWizardGeneratesWithVelocityAndFreemarkerAndUpdatesXml() throws Exception {
		// The xwork.xml already holds one package. After the run it must contain the new action
		// and still exactly one package element.
		IFile xwork = Ide.write(project, "WebContent/WEB-INF/xwork.xml", "<xwork><package name=\"default\"/></xwork>");
		Ide.runDialog(() -> Views.doubleClick(view, "Bean and DAO"), dialog -> {
			Ide.press(dialog, "Next >");
			Ide.type(dialog, "Class name", "Customer");
			Ide.type(dialog, "Package", "com.example");
			// Checking this box adds a further page, reached by the second Next, that asks for the
			// xwork.xml path.
			Ide.check(dialog, "Register an action in xwork.xml");
			Ide.press(dialog, "Next >");
			Ide.type(dialog, "xwork.xml", xwork.getFullPath().toString());
			Ide.press(dialog, "Finish");
		});
		String bean = Ide.read(project.getFile("src/com/example/Customer.java"));
		assertTrue(bean, bean.contains("package com.example;"));
		assertTrue(bean, bean.contains("public class Customer {"));
		assertTrue(bean, bean.contains("(request scope)"));
		assertTrue(bean, bean.contains("public static final int MAX = 10;"));
		assertTrue(bean, bean.contains("private Long id;"));
		String dao = Ide.read(project.getFile("src/com/example/CustomerDAO.java"));
		assertTrue(dao, dao.contains("public class CustomerDAO {"));
		assertTrue(dao, dao.contains("public Customer find(Long id)"));
		assertTrue(dao, dao.contains("in com.example."));
		String xml = Ide.read(xwork);
		assertTrue(xml, xml.contains("<action name=\"Customer\" class=\"com.example.Customer\""));
		// Splitting on "<package " gives one more piece than there are matches; for example, one
		// package gives 2 pieces and 2 - 1 = 1.
		assertEquals(xml, 1, xml.split("<package ").length - 1);
	}

	@Test
	public void modelsOfOneNameInTwoPackagesReachTheBeanUntilRemoved() throws Exception {
		// Two classes share the simple name Customer in different packages, and both must survive
		// as separate models.
		Ide.write(project, "src/com/a/Customer.java", "package com.a;\npublic class Customer {\n}\n");
		Ide.write(project, "src/com/b/Customer.java", "package com.b;\npublic class Customer {\n}\n");
		// The cache carries the model list from one run to the next, and the second run depends on
		// that.
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE, "true");
		try {
			Ide.runDialog(() -> Views.doubleClick(view, "Bean and DAO"), dialog -> {
				addModel(dialog, "com.a.Customer");
				addModel(dialog, "com.b.Customer");
				Ide.press(dialog, "Next >");
				Ide.type(dialog, "Class name", "Shop");
				Ide.type(dialog, "Package", "com.example");
				Ide.press(dialog, "Finish");
			});
			String bean = Ide.read(project.getFile("src/com/example/Shop.java"));
			assertTrue(bean, bean.contains("private com.a.Customer customer;"));
			assertTrue(bean, bean.contains("private com.b.Customer customer;"));
			// the next run starts with the models of the last one: one of them is removed
			Ide.runDialog(() -> Views.doubleClick(view, "Bean and DAO"), dialog -> {
				Table models = (Table) Ide.field(dialog.getShell(), "Model");
				// The order of the two models in the table is not fixed, so the row of
				// com.a.Customer is looked up before it is selected. The Selection event is sent
				// by hand because setSelection alone does not notify listeners.
				models.setSelection(models.getItem(0).getText().equals("com.a.Customer") ? 0 : 1);
				models.notifyListeners(SWT.Selection, new Event());
				Ide.press(dialog, "Remove");
				Ide.press(dialog, "Next >");
				Ide.type(dialog, "Class name", "Store");
				Ide.press(dialog, "Finish");
			});
			bean = Ide.read(project.getFile("src/com/example/Store.java"));
			assertFalse(bean, bean.contains("com.a.Customer"));
			assertTrue(bean, bean.contains("private com.b.Customer customer;"));
		} finally {
			// Restores the shared state even when an assertion failed, so later tests start
			// without cached models.
			Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE, "false");
			WizardHelper.getCachedMap().clear();
		}
	}

	/** Add on the model page: the class is typed in the class selection dialog and chosen. */
	private static void addModel(Dialog wizard, String qualifiedName) throws Exception {
		// Errors thrown inside the async runnable cannot reach the caller, so they are collected
		// here and rethrown after Add returns.
		List<String> failure = new ArrayList<>();
		// This is queued before Add is pressed, so it runs from the event loop that keeps going
		// while the class selection dialog opened by Add is showing.
		Display.getCurrent().asyncExec(() -> {
			for (Shell shell : Display.getCurrent().getShells())
				if (shell.isVisible() && shell.getText().equals("Class Selection"))
					try {
						((Text) find(shell, Text.class)).setText(qualifiedName);
						Table matches = (Table) find(shell, Table.class);
						// Waits up to 20 seconds for the first match to contain the package part
						// of the name, for example com.a for com.a.Customer. Events are flushed
						// between 50 ms sleeps so the search can fill the table.
						for (long end = System.currentTimeMillis() + 20000; matches.getItemCount() == 0
								|| !matches.getItem(0).getText().contains(qualifiedName.substring(0, qualifiedName.lastIndexOf('.'))); Thread.sleep(50)) {
							if (System.currentTimeMillis() > end)
								throw new AssertionError("no class " + qualifiedName);
							Ide.flush();
						}
						matches.setSelection(0);
						matches.notifyListeners(SWT.Selection, new Event());
						// The shell's data is used as its JFace Dialog, so OK is pressed the same
						// way as the wizard's buttons.
						Ide.press((Dialog) shell.getData(), "OK");
					} catch (Throwable e) {
						failure.add(e.toString());
						// Closing the shell on failure ends the dialog, so Add returns and the
						// recorded failure is thrown.
						shell.close();
					}
		});
		Ide.press(wizard, "Add");
		if (!failure.isEmpty())
			throw new AssertionError(failure.get(0));
	}

	/**
	 * Depth-first search: each child is checked before its own children, and the first control of
	 * the type wins; returns null when there is none.
	 */
	private static Control find(Composite parent, Class<?> type) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				return child;
			Control found = child instanceof Composite ? find((Composite) child, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * In custom mode, the typed DAO suffix Repository decides the file name, and no file with the
	 * default suffix DAO may appear.
	 */
	@Test
	public void customModeIgnoresDefaultValues() throws Exception {
		// The wizard is selected first, because the context menu entry acts on the selected node.
		Views.select(view, "Bean and DAO");
		Ide.runDialog(() -> Views.contextMenu(view, "Open custom Wizard"), dialog -> {
			Ide.press(dialog, "Next >");
			Ide.type(dialog, "Class name", "Order");
			Ide.type(dialog, "Package", "com.example");
			Ide.type(dialog, "DAO suffix", "Repository");
			Ide.press(dialog, "Finish");
		});
		assertTrue(project.getFile("src/com/example/OrderRepository.java").exists());
		assertFalse(project.getFile("src/com/example/OrderDAO.java").exists());
	}
}
