package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.views.TemplatesView;
import org.eclipse.eclipsework.views.Views;
import org.junit.Before;
import org.junit.Test;

/** Job 3 "Run a wizard" and job 4 "Custom wizard mode", from the Templates view. */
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
		IFile xwork = Ide.write(project, "WebContent/WEB-INF/xwork.xml", "<xwork><package name=\"default\"/></xwork>");
		Ide.runDialog(() -> Views.doubleClick(view, "Bean and DAO"), dialog -> {
			Ide.press(dialog, "Next >");
			Ide.type(dialog, "Class name", "Customer");
			Ide.type(dialog, "Package", "com.example");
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
		assertEquals(xml, 1, xml.split("<package ").length - 1);
	}

	@Test
	public void customModeIgnoresDefaultValues() throws Exception {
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
