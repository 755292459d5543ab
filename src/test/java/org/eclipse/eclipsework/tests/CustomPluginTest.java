/*
 * Opens the example plug-in's own templates view. It checks that the view lists one category
 * holding the "Hello class" wizard, then runs that wizard through its dialog. It expects a
 * generated Greeter class and the plug-in's Hello.vm template on disk.
 */
package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.util.VelocityUtils;
import org.eclipse.eclipsework.views.TemplatesView;
import org.eclipse.eclipsework.views.Views;
import org.junit.Test;

/** Custom wizard plug-ins: the example plug-in's view lists and runs its own wizards. */
public class CustomPluginTest {

	@Test
	public void examplePluginViewListsAndRunsItsWizards() throws Exception {
		Ide.watchDialogs();
		IProject project = Ide.javaProject("custom");
		TemplatesView view = Views.open("org.eclipse.eclipsework.example.ExampleTemplatesView");
		Views.select(view, "Hello class");
		// The tree text shows the category with its wizard indented two spaces beneath it.
		assertEquals("Example\n  Hello class\n", Views.tree(view));
		Ide.runDialog(() -> Views.doubleClick(view, "Hello class"), dialog -> {
			Ide.type(dialog, "Class name", "Greeter");
			Ide.type(dialog, "Package", "com.example");
			Ide.press(dialog, "Finish");
		});
		assertTrue(Ide.read(project.getFile("src/com/example/Greeter.java")).contains("return \"Hello from Greeter\";"));
		// The template file exists in the shared templates folder after the wizard has run.
		assertTrue(new File(VelocityUtils.templatesFolder, "Hello.vm").isFile());
	}
}
