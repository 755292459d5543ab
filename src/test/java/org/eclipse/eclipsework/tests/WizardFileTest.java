/*
 * Exercises three wizard actions on a fresh project named files: opening a wizard file that adds a
 * field and a getter to a class, reopening the last wizard, and turning selected files into a new
 * wizard. Example wizard files and their templates are first copied into the project's wizards
 * folder. Each action then runs through Ide.runDialog, and the test reads the files that were
 * changed or created.
 */
package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.action.CreateNewWizardAction;
import org.eclipse.eclipsework.action.OpenLastWizardAction;
import org.eclipse.eclipsework.action.OpenWizardAction;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Before;
import org.junit.Test;

/**
 * Opening a wizard file and the last wizard, with a wizard that adds members to a class;
 * creating a new wizard from selected files.
 */
public class WizardFileTest {

	private IProject project;

	@Before
	public void setUp() throws Exception {
		Ide.watchDialogs();
		project = Ide.javaProject("files");
	}

	/**
	 * Copies an example file into the project at this path, decoding its bytes with the platform's
	 * default charset.
	 */
	private IFile copy(String example, String path) throws Exception {
		return Ide.write(project, path, new String(Files.readAllBytes(Ide.example(example).toPath())));
	}

	@Test
	public void openWizardFileThenOpenLastAddMembersToAClass() throws Exception {
		IFile wizard = copy("wizards/bean/method-wizard.xml", "wizards/method-wizard.xml");
		copy("wizards/bean/field.vm", "wizards/field.vm");
		copy("wizards/bean/getter.vm", "wizards/getter.vm");
		IFile target = Ide.write(project, "src/com/example/Target.java", "package com.example;\n\npublic class Target {\n}\n");
		// OpenWizardAction runs with a null action, so the wizard file it opens comes from this
		// selection.
		Ide.select(wizard);
		Ide.runDialog(() -> new OpenWizardAction().run(null), dialog -> {
			Ide.type(dialog, "Class", "com.example.Target");
			Ide.type(dialog, "Field name", "items");
			Ide.press(dialog, "Finish");
		});
		String source = Ide.read(target);
		assertTrue(source, source.contains("private java.util.List items = new java.util.ArrayList();"));
		assertTrue(source, source.contains("public java.util.List getItems()"));

		// The last-wizard action is bound to the workbench window through init before run. Its
		// second run, with names, must add getNames to the same class.
		OpenLastWizardAction last = new OpenLastWizardAction();
		last.init(Ide.page().getWorkbenchWindow());
		Ide.runDialog(() -> last.run(null), dialog -> {
			Ide.type(dialog, "Class", "com.example.Target");
			Ide.type(dialog, "Field name", "names");
			Ide.press(dialog, "Finish");
		});
		assertTrue(Ide.read(target).contains("public java.util.List getNames()"));
	}

	@Test
	public void createNewWizardFromSelectedFiles() throws Exception {
		// The new wizard is built from the example new-wizard.xml that is set here.
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CREATE_NEW_TEMPLATE_FILE, Ide.example("wizards/new/new-wizard.xml").getPath());
		// A template with a variable, a loop and $folder. The copy must equal it exactly, which
		// shows the file is copied as text rather than rendered.
		String template = "#set($who = \"world\")\n// folder chosen: $folder\n#foreach($i in [1..2])hello $who $i\n#end\n";
		IFile a = Ide.write(project, "sources/A.txt", template);
		IFile b = Ide.write(project, "sources/B.txt", "second file");
		project.getFolder("copy").create(true, true, null);
		Ide.select(a, b);
		CreateNewWizardAction action = new CreateNewWizardAction();
		// The action is also given the two files through selectionChanged, besides the workbench
		// selection.
		action.selectionChanged(null, new StructuredSelection(new Object[] { a, b }));
		Ide.runDialog(() -> action.run(null), dialog -> {
			Ide.type(dialog, "Wizard name", "xmlgen");
			Ide.type(dialog, "Folder", "/files/copy");
			Ide.press(dialog, "Finish");
		});
		assertEquals(template, Ide.read(project.getFile("copy/A.txt")));
		assertEquals("second file", Ide.read(project.getFile("copy/B.txt")));
		String wizard = Ide.read(project.getFile("copy/xmlgen.xml"));
		// Each selected file becomes one template entry of the wizard xmlgen, which is written to
		// the chosen folder.
		assertTrue(wizard, wizard.contains("<template velocity=\"A.txt\" expression=\"A.txt\" container=\"folder\"/>"));
		assertTrue(wizard, wizard.contains("<template velocity=\"B.txt\""));
	}
}
