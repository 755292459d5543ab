/*
 * Drives the preference, static-variable and project-property pages through real dialogs, then
 * runs the Bean and DAO wizard from the Templates view to check that the stored values reach it.
 * Each test opens a page with Ide.runDialog, whose driver lambda types into labelled fields and
 * presses buttons. It then reads the stored property back and checks the wizard's fields or the
 * generated file. setUp first brings the shared workspace preferences to one starting state,
 * because every test reads and writes the same preference store.
 */
package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.preferences.EclipseWorkPreferencePage;
import org.eclipse.eclipsework.preferences.StaticVariablesPreferencePage;
import org.eclipse.eclipsework.views.TemplatesView;
import org.eclipse.eclipsework.views.Views;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Before;
import org.junit.Test;

/**
 * Preferences, static variables and project properties: what is typed in the
 * pages is what the next wizard run uses.
 */
public class PreferencesTest {

	@Before
	public void setUp() {
		Ide.watchDialogs();
		// The start state is an empty wizards file, no editor opening, no wizard cache and no
		// static variables; tests that need the example wizards set the file themselves.
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, "");
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_OPEN_EDITOR, "false");
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE, "false");
		Ide.preference(StaticVariablesPreferencePage.P_STATIC_VARIABLES, "");
	}

	/**
	 * Opens the preference dialog on the page with this id, with no parent shell, and hands the
	 * open dialog to the driver.
	 */
	private static void preferencePage(String id, Ide.DialogDriver driver) throws Exception {
		Ide.runDialog(() -> PreferencesUtil.createPreferenceDialogOn(null, id, null, null).open(), driver);
	}

	/** Runs the Bean and DAO wizard of the Templates view with this class in com.example. */
	private static void beanWizard(String className, Ide.DialogDriver more) throws Exception {
		// more runs on the page after the first Next, before class name and package are typed, so
		// a caller can check the fields as the wizard filled them.
		TemplatesView view = Views.open(Views.TEMPLATES);
		Ide.runDialog(() -> Views.doubleClick(view, "Bean and DAO"), dialog -> {
			Ide.press(dialog, "Next >");
			more.drive(dialog);
			Ide.type(dialog, "Class name", className);
			Ide.type(dialog, "Package", "com.example");
			Ide.press(dialog, "Finish");
		});
	}

	@Test
	public void preferencesPageStoresWhatTheNextRunUses() throws Exception {
		IProject project = Ide.javaProject("prefs");
		preferencePage("org.eclipse.eclipsework.preferences.EclipseWorkPreferencePage", dialog -> {
			// The page's labels carry an & mnemonic marker, so it is removed to get the visible
			// text. Both checkboxes start from the false values set in setUp, so pressing them
			// turns on editor opening and the wizard cache, which the rest of the test relies on.
			Ide.press(dialog, EclipseWorkPreferencePage.TITLE_OPEN_EDITOR.replace("&", ""));
			Ide.press(dialog, EclipseWorkPreferencePage.TITLE_CACHE.replace("&", ""));
			Ide.type(dialog, "wizards.xml:", Ide.example("wizards/wizards.xml").getPath());
			Ide.type(dialog, "Create new Template Wizard:", Ide.example("wizards/new/new-wizard.xml").getPath());
			Ide.press(dialog, "Apply and Close");
		});
		assertEquals(Ide.example("wizards/new/new-wizard.xml").getPath(),
				EclipseWorkPlugin.getPreferenceProperty(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CREATE_NEW_TEMPLATE_FILE));

		// First run: with editor opening on, the generated Invoice.java must have an open editor
		// once pending events are flushed.
		beanWizard("Invoice", dialog -> {});
		IFile invoice = project.getFile("src/com/example/Invoice.java");
		Ide.flush();
		assertNotNull("editor of Invoice.java", Ide.page().findEditor(new FileEditorInput(invoice)));

		// Second run: with the cache on, the class name field starts with the value from the last
		// run, so Invoice is read back and the wizard is cancelled.
		TemplatesView view = Views.open(Views.TEMPLATES);
		Ide.runDialog(() -> Views.doubleClick(view, "Bean and DAO"), dialog -> {
			Ide.press(dialog, "Next >");
			assertEquals("Invoice", ((Text) Ide.field(dialog.getShell(), "Class name")).getText());
			Ide.press(dialog, "Cancel");
		});
	}

	@Test
	public void staticVariablesReachWizardFieldsAndTemplates() throws Exception {
		IProject project = Ide.javaProject("statics");
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, Ide.example("wizards/wizards.xml").getPath());
		preferencePage("org.eclipse.eclipsework.preferences.StaticVariablesPreferencePage", dialog -> {
			Ide.type(dialog, "Key", "author");
			Ide.type(dialog, "Value", "Ada, Lovelace");
			Ide.press(dialog, "Create/Update");
			Ide.press(dialog, "Apply and Close");
		});
		// The store keeps an entry as key|value, with a comma in the value escaped by a backslash.
		// The same value must come back unescaped, both in the wizard's Author field and in the
		// generated source.
		assertEquals("author|Ada\\, Lovelace", EclipseWorkPlugin.getPreferenceProperty(StaticVariablesPreferencePage.P_STATIC_VARIABLES));
		beanWizard("Book", dialog -> assertEquals("Ada, Lovelace", ((Text) Ide.field(dialog.getShell(), "Author")).getText()));
		assertTrue(Ide.read(project.getFile("src/com/example/Book.java")).contains("by Ada, Lovelace."));
	}

	@Test
	public void projectPropertiesChooseTheSourceFolderAndWebRoot() throws Exception {
		// The project has two source folders, src and gen; choosing gen on the property page must
		// send the generated bean there rather than to src.
		IProject project = Ide.javaProject("props", "src", "gen");
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, Ide.example("wizards/wizards.xml").getPath());
		Ide.runDialog(() -> PreferencesUtil.createPropertyDialogOn(null, project, "org.eclipse.eclipsework.properties.EclipseWorkPropertyPage", null, null).open(), dialog -> {
			Ide.type(dialog, "Source Folder (default):", "gen");
			// The label is matched including the line break that the page puts in it.
			Ide.type(dialog, "SubDirectory to set as web\r\napplication root (optional):", "WebContent");
			Ide.press(dialog, "Apply and Close");
		});
		// The web root is read back from the factory manager's current project settings.
		assertEquals("WebContent", EclipseWorkFactoryManager.getProject().getProjectSettings().getWebRoot());
		beanWizard("Author", dialog -> {});
		assertTrue(project.getFile("gen/com/example/Author.java").exists());
	}
}
