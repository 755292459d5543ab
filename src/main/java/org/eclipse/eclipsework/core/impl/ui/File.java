/*
 * Provides a wizard field for choosing a file path: a label, a text box and a Browse button.
 * createControl builds the widgets from the label and from any value stored by setValue, so
 * setValue must run first to prefill the box. Until createControl runs, text is null, and
 * getValue, isEnabled and updateEnabled throw NullPointerException. Browse opens a workspace or
 * external file dialog, filtered by the comma-separated extension patterns, and writes the chosen
 * path into the text. When the field is required, edits and completeness checks report to the
 * components page, and any non-empty text goes into the Velocity context under the component's
 * name.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.sf.brimebex.dialogs.EclipseDialogUtils;
import net.sf.brimebex.dialogs.filter.DialogFileFilter;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.wizard.IEWWizardPage;
import org.eclipse.eclipsework.core.wizard.ui.IFile;
import org.eclipse.eclipsework.core.wizard.ui.validator.ValidateRequired;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * UI component for a file
 *
 */
public class File extends DefaultComponent implements ValidateRequired, IFile {

	/**
	 * Value
	 */
	protected String value;

	/**
	 * File extension
	 */
	protected String extensions;

	/**
	 * Text component
	 */
	protected Text text;

	/**
	 * Label text component
	 */
	protected Label labelText;

	/**
	 * True if this element is required in the project description file
	 */
	protected boolean required;

	/**
	 * True if this element is required an external file
	 */
	protected boolean external;

	/**
	 * Button to open the file selection
	 */
	private Button browseButton;

	/**
	 * Defaults to true; within this class it is only read and written through isReturnFullPath and
	 * setReturnFullPath.
	 */
	protected boolean returnFullPath = true;

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param label
	 */
	public File(String name, String label) {
		// Leaves extensions null, so the dialogs get a null filter array, and leaves required
		// false.
		super(name, label);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param label
	 * @param extension
	 */
	public File(String name, String label, String extension) {
		// Delegates with required set to false.
		this(name, label, extension, false);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param label
	 * @param extension
	 * @param required
	 */
	public File(String name, String label, String extension, boolean required) {
		super(name, label);
		// Kept as the raw pattern string; it is split into the filter array only when a dialog
		// opens.
		extensions = extension;
		this.required = required;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IFile#getExtensions()
	 */
	public String getExtensions() {
		return extensions;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IFile#setExtensions(java.lang.String
	 * )
	 */
	public void setExtensions(String string) {
		extensions = string;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IFile#putValuesToVelocityContext
	 * (java.util.Map)
	 */
	public void putValuesToVelocityContext(Map map) {
		// A missing or blank widget adds no key at all rather than an empty value; otherwise the
		// text is passed through parse, with the same map, before it is stored.
		if (this.text != null && StringUtils.isNotEmpty(this.text.getText())) {
			map.put(name, this.parse(this.text.getText(), map));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IFile#getValue()
	 */
	public Object getValue() {
		// Reads the live widget, so this needs createControl to have run first.
		return this.text.getText();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IFile#setValue(java.lang.String)
	 */
	public void setValue(String value) {
		// Only the converted value from getCachedValue is kept, and it reaches the widget only if
		// this runs before createControl.
		this.value = (String) this.getCachedValue(value);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#createControl...
	 */
	public void createControl(Composite composite, List componentsList,
			final EclipseWorkComponentsPage componentsPage) {

		// Text label component
		labelText = new Label(composite, SWT.NONE);
		if (StringUtils.isNotEmpty(label)) {
			this.labelText.setText(label);
		}

		// Text component
		text = new Text(composite, SWT.BORDER);
		// Takes two grid cells, between the label cell and the Browse button cell.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		this.text.setLayoutData(data);
		if (StringUtils.isNotEmpty(this.value)) {
			this.text.setText(value);
		}
		
		// The listener is attached only after the prefill, so setting the initial text does not
		// trigger validation.
		this.text.addModifyListener(new ValidateModifyListener(componentsPage));

		// File browse
		this.browseButton = new Button(composite, SWT.NONE);
		this.browseButton.setText("Browse");
		this.browseButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent arg0) {
				browse();
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
		});

		// verify if the page is complete
		this.isComplete(componentsPage);

	}

	/**
	 * @return array with extensions
	 */
	protected String[] getExtensionsArray() {

		// A null or empty pattern string gives null, which is passed on as the dialogs' filter.
		if (StringUtils.isEmpty(this.extensions)) {
			return null;
		}

		List extensionList = new ArrayList();
		// The tokenizer starts with whitespace delimiters, but each nextToken(",") call switches
		// it to commas, so tokens split on commas and keep surrounding spaces. A string made only
		// of spaces yields an empty array.
		StringTokenizer st = new StringTokenizer(extensions);

		while (st.hasMoreTokens()) {
			String token = st.nextToken(",");

			// Example: "*.java, *.xml" gives the tokens "*.java" and " *.xml", and cutting after
			// the first "*." yields "java" and "xml". A token without "*.", such as "txt", is
			// added unchanged.
			if (StringUtils.isNotEmpty(token) && token.indexOf("*.") != -1) {
				try {
					token = token
							.substring(
									token.indexOf("*.") + "*.".length(),
									token.length());
				} catch (RuntimeException e) {
					// Nothing to do
				}
			}

			extensionList.add(token);
		}

		return (String[]) extensionList.toArray(new String[extensionList.size()]);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.validator.ValidateRequired#isEmpty()
	 */
	public boolean isEmpty() {
		// True both before the widget exists and when the box is blank.
		return ((this.text == null
				|| StringUtils.isEmpty(this.text.getText())) ? true : false);
	}

	/**
	 * Class responsible for validate not empty text
	 * 
	 */
	final protected class ValidateModifyListener implements ModifyListener {

		/**
		 * Components page
		 */
		private final EclipseWorkComponentsPage componentsPage;

		/**
		 * Constructor
		 * 
		 * @param componentsPage
		 */
		protected ValidateModifyListener(
				EclipseWorkComponentsPage componentsPage) {
			this.componentsPage = componentsPage;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.
		 * events.ModifyEvent)
		 */
		public void modifyText(ModifyEvent event) {
			// Edits to an optional field never change the page state. A blank required field marks
			// the page incomplete. Otherwise the page's current flag is set again unchanged, so
			// this listener never marks the page complete by itself.
			if (isRequired()) {
				if (isEmpty()) {
					this.componentsPage.setPageComplete(false);
				}
				else {
					this.componentsPage.setPageComplete(this.componentsPage
							.isPageComplete());
				}
			}
		}
	}

	/**
	 * @return the required
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * @param b
	 *            the required to set
	 */
	public void setRequired(boolean b) {
		this.required = b;
	}

	/**
	 * @return the external
	 */
	public boolean isExternal() {
		return external;
	}

	/**
	 * @param b
	 *            the external to set
	 */
	public void setExternal(boolean b) {
		this.external = b;
	}

	/**
	 * File selection
	 */
	protected void browse() {
		// When external is set, the external selection takes the extension array directly;
		// otherwise a DialogFileFilter supplies the same array and a title. A null result leaves
		// the text as it was. A non-null result replaces it, which raises a modify event and runs
		// the validation listener.
		if (!this.external) {
			String s = EclipseDialogUtils.openFileDialog(new DialogFileFilter() {
				protected String[] getAcceptedExtensions() {
					return getExtensionsArray();
				}

				public String getTitle() {
					return "file selection";
				}
			});

			if (s != null) {
				this.text.setText(s);
			}
		} else {
			String s = EclipseDialogUtils
					.openExternalFileWindowsSelection(this.getExtensionsArray());
			if (s != null) {
				this.text.setText(s);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IComponent#updateEnabled()
	 */
	public void updateEnabled() {
		// Flips each widget's own state instead of setting one value, so the three stay aligned
		// only if they start aligned; Group's checkbox enabler relies on this toggle.
		this.text.setEnabled(!text.getEnabled());
		this.labelText.setEnabled(!this.labelText.getEnabled());
		this.browseButton.setEnabled(!this.browseButton.getEnabled());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.validator.ValidateRequired#isComplete
	 * (org.eclipse.eclipsework.core.wizard.IEWWizardPage)
	 */
	public boolean isComplete(IEWWizardPage componentsPage) {
		// Order matters: optional fields and disabled fields pass before the text is checked for
		// emptiness. A required blank field fails without touching the error message, and a filled
		// one clears it.
		if (!isRequired()) {
			return true;
		}

		if (!this.text.isEnabled()) {
			return true;
		}

		if (this.isRequired() && this.isEmpty()) {
			return false;
		}

		if (StringUtils.isNotEmpty(this.text.getText())) {
			componentsPage.setErrorMessage(null);
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#validate()
	 */
	public StringBuffer validate() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IComponent#updateEnabledRadio(
	 * boolean)
	 */
	public void updateEnabledRadio(boolean b) {
		// Sets all three widgets to the same state, unlike the toggle in updateEnabled.
		this.text.setEnabled(b);
		this.labelText.setEnabled(b);
		this.browseButton.setEnabled(b);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#isEnabled()
	 */
	public boolean isEnabled() {
		// Reflects only the text widget's state.
		return text.isEnabled();
	}

	public boolean isReturnFullPath() {
		return returnFullPath;
	}

	public void setReturnFullPath(boolean returnFullPath) {
		this.returnFullPath = returnFullPath;
	}
}
