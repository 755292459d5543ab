/*
 * Project property page with two text fields: a source folder with a Browse button, and an
 * optional web application root. createContents builds both rows and then fills them from the
 * stored project settings through populateField. performOk writes them back with saveField under
 * the same keys, while performDefaults only blanks the fields until OK is pressed. A read failure
 * marks the page invalid.
 */
package org.eclipse.eclipsework.properties;

import net.sf.brimebex.dialogs.EclipseDialogUtils;
import net.sf.brimebex.dialogs.SourceFolderDialog;
import net.sf.brimebex.preferences.AbstractPropertyPage;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.impl.interfaces.resources.Project;
import org.eclipse.eclipsework.core.interfaces.IProjectSettings;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * This class is the main class of the property page of the EclipseWork plugin.
 * 
 */
public class EclipseWorkPropertyPage extends AbstractPropertyPage {

	/** Web root title */
	private final String WEB_ROOT_TITLE = "&SubDirectory to set as web\r\napplication root (optional):";

	/** Src folder title */
	private final String SRC_TITLE = "Source Folder (default):";

	/** Components */
	private Text webRootText, srcText;

	/**
	 * Create the contents
	 * 
	 * @param parent
	 * 
	 */
	protected Control createContents(Composite parent) {
		Composite composite = createDefaultComposite(parent);
		addSeparator(composite);
		addSourceFolder(composite);
		addSeparator(composite);
		addContextRoot(composite);
		// Must follow both add calls, because it writes into srcText and webRootText.
		populateFields();
		return composite;
	}

	private void addSourceFolder(Composite parent) {
		createLabel(parent, SRC_TITLE);

		srcText = createText(parent);

		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// One column, leaving room for the Browse button beside it; the web root field below has
		// no button and spans two columns instead.
		data.horizontalSpan = 1;
		srcText.setLayoutData(data);

		Button b = new Button(parent, SWT.NONE);
		b.setText("Browse");
		b.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				Project project = (Project) EclipseWorkFactoryManager.getProject();
				IPackageFragmentRoot source = SourceFolderDialog.chooseSourceContainer(project.getProject(),
						EclipseWorkPlugin.getShell());
				// A null result leaves the current text unchanged.
				if (source != null) {
					// Only the element name is stored, not a full path.
					srcText.setText(source.getElementName());
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
	}

	private void addContextRoot(Composite parent) {
		createLabel(parent, WEB_ROOT_TITLE);

		// Text
		webRootText = createText(parent);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		webRootText.setLayoutData(data);
	}

	/**
	 * The keys WEB_ROOT and P_SRC must match those written in performOk. If either read throws,
	 * the page shows the error and is invalid, so OK cannot write over the stored values.
	 */
	private void populateFields() {
		try {
			populateField(webRootText, IProjectSettings.P_WEB_ROOT);
			populateField(srcText, IProjectSettings.P_SRC);
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
			setValid(false);
		}
	}

	/**
	 * The blank values are written only if OK follows.
	 */
	protected void performDefaults() {
		webRootText.setText("");
		srcText.setText("");
	}

	public boolean performOk() {
		try {
			saveField(webRootText, IProjectSettings.P_WEB_ROOT);
			saveField(srcText, IProjectSettings.P_SRC);
			return true;
		} catch (CoreException e) {
			// Returning false keeps the preference dialog from accepting OK.
			return false;
		}
	}

	/**
	 * Adds a Browse button that copies the chosen folder path into the given text field; a null
	 * result from the selection dialog leaves the field as it is.
	 */
	protected void createBrowseFolder(Composite parent, final Text text) {
		Button b = new Button(parent, SWT.NONE);
		b.setText("Browse");
		b.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				String folder = EclipseDialogUtils.openFolderSelection();
				if (folder != null) {
					text.setText(folder);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

	}
}
