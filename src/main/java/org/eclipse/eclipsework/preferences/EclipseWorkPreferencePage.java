/*
 * Builds the plugin's workspace preference page: two checkboxes registered through addField, plus
 * two wizard XML file choosers placed in their own bordered groups. The base page loads and stores
 * the checkboxes. The group-hosted file editors are bound to the preference store by initField and
 * written explicitly in performOk, which then saves the plugin preferences. Editing the first file
 * chooser also updates the Velocity templates folder at once, before OK is pressed.
 */
package org.eclipse.eclipsework.preferences;

import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.util.VelocityUtils;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class EclipseWorkPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	/**
	 * The leading '&' marks the keyboard mnemonic character in the label.
	 */
	public static final String TITLE_OPEN_EDITOR = "&Open the files in the Editor when the code generation has finished.";
	public static final String TITLE_CACHE = "&Enable wizard's cache (save the values to the next time...)";
	public static final String TITLE_ECLIPSEWORK_FILE_DIR = "&wizards.xml:";
	public static final String TITLE_CREATE_NEW_TEMPLATES_DIR = "&Create new Template Wizard:";

	private DirectoryFieldEditor velocityTemplatesDir;
	private FileFieldEditor eclipseWorkXMLFile;
	private FileFieldEditor eclipseWorkXMLFileNewTemplateWizard;
	
	public EclipseWorkPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		setPreferenceStore(EclipseWorkPlugin.getInstance().getPreferenceStore());
	}

	@Override
	protected void createFieldEditors() {
		// The group spans both columns of the page's two-column grid, so its two-column layout can
		// hold a label-and-file row.
		Group group = new Group(getFieldEditorParent(), SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		group.setLayoutData(gd);
		group.setLayout(new GridLayout(2, false));
		group.setText("XML file to create the TemplatesView");
		
				// The empty label fills one grid cell as a spacer before the checkbox.
				new Label(getFieldEditorParent(), SWT.NONE);
				addField(new BooleanFieldEditor(IWorkspaceSettings.P_CONDUCTOR_OPEN_EDITOR,
						TITLE_OPEN_EDITOR, getFieldEditorParent()));

				new Label(getFieldEditorParent(), SWT.NONE);
				addField(new BooleanFieldEditor(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE,
						TITLE_CACHE, getFieldEditorParent()));
				
		// Built on the group instead of the field-editor parent and never passed to addField, so
		// the base page neither loads nor stores it; initField and performOk do both by hand.
		eclipseWorkXMLFile = new FileFieldEditor(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE, TITLE_ECLIPSEWORK_FILE_DIR, group);
		
		// Only FieldEditor.VALUE events are handled, and a non-null new path goes straight to
		// VelocityUtils.setTemplatesFolder.
		eclipseWorkXMLFile.setPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals(FieldEditor.VALUE)) {
					String value = (String) event.getNewValue();
					if (value != null) {
						VelocityUtils.setTemplatesFolder(value);
					}
				}
			}
		});
		initField(eclipseWorkXMLFile);
		
		new Label(getFieldEditorParent(), SWT.NONE);
		createNewTemplate();
	}
	
	private void createNewTemplate() {
		Group group = new Group(getFieldEditorParent(), SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		group.setLayoutData(gd);
		group.setLayout(new GridLayout(2, false));
		group.setText("Choose a custom XML file to draw the wizard");
		eclipseWorkXMLFileNewTemplateWizard = new FileFieldEditor(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CREATE_NEW_TEMPLATE_FILE, TITLE_CREATE_NEW_TEMPLATES_DIR, group);
		initField(eclipseWorkXMLFileNewTemplateWizard);
	}

	/**
	 * super.performOk stores only editors added with addField; the group-hosted editors are stored
	 * here, and the base result is returned unchanged.
	 */
	public boolean performOk() {
		boolean value = super.performOk();

		if (velocityTemplatesDir != null) {
			velocityTemplatesDir.store();
		}

		if (eclipseWorkXMLFile != null) {
			eclipseWorkXMLFile.store();
		}
		
		if (eclipseWorkXMLFileNewTemplateWizard != null) {
			eclipseWorkXMLFileNewTemplateWizard.store();
		}
		
		EclipseWorkPlugin.getInstance().savePluginPreferences();

		return value;
	}
	
	public void init(IWorkbench workbench) {

	}

	/**
	 * Does for an unregistered editor what addField would: it attaches the store and the page,
	 * then loads the value, which must come after the store is set because load reads from it.
	 */
	private void initField(FieldEditor field) {
		field.setPreferenceStore(getPreferenceStore());
		// either setter may be unavailable depending on the platform; failures are ignored
		try {
			field.setPreferencePage(this);
		} catch (Error err) {
		}
		try {
			field.setPage(this);
		} catch (Error err) {
		}
		field.load();
	}
}
