/*
 * Checks how wizard pages validate input and decide when Finish is possible. Two tests drive a
 * real wizard dialog through Ide: one opened from the templates view and one from a wizard file
 * selected in the workspace. One test calls ComponentPageHelper directly with a stub page that
 * records the error message. Another test reads a wizard file whose referenced file is missing and
 * expects a message dialog.
 */
package org.eclipse.eclipsework.core.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.action.OpenWizardAction;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.jdom.parser.JDomWizardReader;
import org.eclipse.eclipsework.tests.Ide;
import org.eclipse.eclipsework.views.TemplatesView;
import org.eclipse.eclipsework.views.Views;
import org.junit.Test;

/** The rules of the wizard pages: required fields, package names, extensions, wizard references. */
public class PageRulesTest {

	/**
	 * The last message the stub page received. It is null after a check passes.
	 */
	private String error;

	@Test
	public void requiredFieldsAndPackageNamesDecideFinish() throws Exception {
		Ide.watchDialogs();
		Ide.javaProject("pages");
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, Ide.example("wizards/wizards.xml").getPath());
		TemplatesView view = Views.open(Views.TEMPLATES);
		Ide.runDialog(() -> Views.doubleClick(view, "Bean and DAO"), dialog -> {
			// Finish stays disabled until the class name is filled and the package name is valid.
			// "com..bad" has an empty segment.
			Ide.press(dialog, "Next >");
			assertFalse(Ide.button(dialog.getShell(), "Finish").isEnabled());
			Ide.type(dialog, "Class name", "Page");
			Ide.type(dialog, "Package", "com..bad");
			assertFalse(Ide.button(dialog.getShell(), "Finish").isEnabled());
			Ide.type(dialog, "Package", "com.good");
			assertTrue(Ide.button(dialog.getShell(), "Finish").isEnabled());
			Ide.press(dialog, "Cancel");
		});
	}

	@Test
	public void textOfANumberFieldThatIsNoNumberIsKeptAsTyped() throws Exception {
		Ide.watchDialogs();
		IProject project = Ide.javaProject("pages");
		Ide.write(project, "wizards/count.vm", "count=$count");
		// The count field is typed int, and the second page appears only under a condition on
		// $count.
		IFile wizard = Ide.write(project, "wizards/count-wizard.xml", "<wizards><wizard><title>count</title>"
				+ "<component-page required=\"true\"><description>count</description><textfield name=\"count\" label=\"Count\" type=\"int\"/>"
				+ "<container name=\"dest\" label=\"Folder\" type=\"folder\"/></component-page>"
				+ "<component-page required=\"false\" condition=\"#if($count > 2)true#end\"><description>more</description></component-page>"
				+ "<output><template velocity=\"count.vm\" expression=\"count\" extension=\"txt\" container=\"dest\"/></output></wizard></wizards>");
		Ide.select(wizard);
		Ide.runDialog(() -> new OpenWizardAction().run(null), dialog -> {
			Ide.type(dialog, "Count", "x");
			Ide.type(dialog, "Folder", "/pages/out");
			// Finish with "x" in the int field writes "count=x", so text that is not a number
			// reaches the template unchanged.
			Ide.press(dialog, "Finish");
		});
		assertEquals("count=x", Ide.read(project.getFile("out/count.txt")));
	}

	@Test
	public void extensionsAreCheckedAfterTheFirstDot() {
		ComponentPageHelper helper = new ComponentPageHelper(new IEWWizardPage() {
			public void setErrorMessage(String message) {
				error = message;
			}

			public boolean isRequired() {
				return true;
			}

			public boolean isPageComplete() {
				return true;
			}

			public void putValuesToVelocityContext(Map map) {
			}
		});
		// Entries may have spaces and a "*." prefix. "txt" is rejected with this message, and
		// "xml" passes and clears the error.
		assertFalse(helper.validateExtension("java, *.xml", "Foo.txt"));
		assertEquals("The extension \"txt\" is not allowed!", error);
		assertTrue(helper.validateExtension("java, *.xml", "Foo.xml"));
		assertNull(error);
		// The extension is everything after the first dot, so "java.txt" fails. A name with no dot
		// passes, and so does a name with a ${...} variable, even with a ".txt" ending.
		assertFalse(helper.validateExtension("java", "Foo.java.txt"));
		assertTrue(helper.validateExtension("java", "Foo"));
		assertTrue(helper.validateExtension("java", "${name}.txt"));
	}

	@Test
	public void aMissingReferencedWizardFileReadsAsNoWizard() throws Exception {
		Ide.watchDialogs();
		// A wizard that refers to a missing file reads as null. The flush lets the message dialog
		// open so that the watcher can record it.
		assertNull(JDomWizardReader.getWizard(new ByteArrayInputStream("<wizards><wizard file=\"none.xml\"/></wizards>".getBytes()), IEWWizard.DEFAULT_MODE));
		Ide.flush();
		assertTrue(Ide.messages.toString(), Ide.messages.get(Ide.messages.size() - 1).contains("Wizard file: none.xml not found!"));
	}
}
