/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.preferences;

import net.sf.brimebex.EclipseErrorLogUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page of a project whose fields are stored as persistent properties of the project,
 * named after the plug-in id and the field key.
 */
public abstract class AbstractPropertyPage extends PropertyPage {

	/**
	 * @return a composite of three columns: label | text | button
	 */
	protected Composite createDefaultComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	/**
	 * Adds a horizontal separator over the three columns
	 */
	protected void addSeparator(Composite parent) {
		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		separator.setLayoutData(data);
	}

	protected Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	protected Text createText(Composite parent) {
		return new Text(parent, SWT.SINGLE | SWT.BORDER);
	}

	/**
	 * Shows the stored value of key in the text, "" when unset
	 */
	protected void populateField(Text text, String key) throws CoreException {
		String value = getProject().getPersistentProperty(getQualifiedName(key));
		text.setText(value == null ? "" : value);
	}

	/**
	 * Stores the text as the value of key
	 */
	protected void saveField(Text text, String key) throws CoreException {
		getProject().setPersistentProperty(getQualifiedName(key), text.getText());
	}

	private QualifiedName getQualifiedName(String key) {
		return new QualifiedName(EclipseErrorLogUtil.PLUGIN_ID, key);
	}

	/**
	 * @return the project of the page's element
	 */
	private IProject getProject() throws CoreException {
		IAdaptable element = getElement();
		IResource resource = null;
		if (element instanceof IResource)
			resource = (IResource) element;
		else if (element != null)
			resource = (IResource) element.getAdapter(IResource.class);
		if (resource == null || resource.getProject() == null)
			throw new CoreException(new Status(IStatus.ERROR, EclipseErrorLogUtil.PLUGIN_ID,
					"The property page element is not in a project: " + element));
		return resource.getProject();
	}
}
