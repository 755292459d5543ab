/*
 * Shows a labelled text field with a Browse button for choosing a package, folder or source
 * location, according to a type that getType normalises to one of four strings. For "folder" the
 * field is read-only and Browse opens a workspace dialog limited to projects and folders; other
 * types take their button listener from ComponentUtil. When a components page is passed in, a
 * modify listener and isComplete keep the page's completion in step with the required flag and
 * package-name validity. validate checks that a non-external folder exists, and
 * putValuesToVelocityContext publishes the text together with a "<name>_type" entry.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.List;
import java.util.Map;

import net.sf.brimebex.core.EclipseProjectUtils;
import net.sf.brimebex.exception.EclipseException;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.eclipsework.core.wizard.IEWWizardPage;
import org.eclipse.eclipsework.core.wizard.ui.IContainer;
import org.eclipse.eclipsework.core.wizard.ui.validator.ValidateRequired;
import org.eclipse.eclipsework.util.ComponentUtil;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.internal.ui.wizards.TypedElementSelectionValidator;
import org.eclipse.jdt.internal.ui.wizards.TypedViewerFilter;
import org.eclipse.jdt.internal.ui.wizards.buildpaths.FolderSelectionDialog;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Clase que modela un contenedor.
 * 
 */
public class Container extends DefaultComponent implements ValidateRequired, IContainer {

	private String value;

	private String type;

	private Text text;

	private Label labelText;

	private Button bBrowse;

	private boolean required;
	
	private boolean external;

	/**
	 * Constructor Container
	 */
	public Container(String name, String label){
		super(name, label);
	}	
	/**
	 * Constructor Container
	 */
	public Container(String name, String label, String type){
		// Such a container is not required unless setRequired is called later.
		this(name, label, type, false);
	}

	/**
	 * Constructor Container
	 */
	public Container(String name, String label, String type, boolean required){
		super(name, label);
		// Container declares its own required field and overrides isRequired and setRequired, so
		// DefaultComponent.setDefaultValue's setRequired(false) also updates this field.
		this.type = type;
		this.required = required;
	}

	/**getType
	 * @return - el tipo del componente
	 */
	public String getType(){
		// The getter writes the normalised type back into the field, so "jar", null or "" all
		// become "package" from then on.
		if (StringUtils.isEmpty(type)) type = "package";
		if (!StringUtils.equals(type, "package") && !StringUtils.equals(type, "folder") && !StringUtils.equals(type, "source") && !StringUtils.equals(type, "src"))
			type = "package";
		return type;
	}

	/**setType
	 * @param type -
	 */
	public void setType(String type){
		this.type = type;
	}

	/**putValuesToVelocityContext
	 * @param map -
	 */
	public void putValuesToVelocityContext(Map map){
		// Container type
		map.put(this.name + "_type", getType());
		// The "_type" entry is written even before createControl (for name "dest" the key is
		// "dest_type"), while the text value is added only when it is non-empty.
		if (text != null && StringUtils.isNotEmpty(text.getText()))
			map.put(name, text.getText());
	}

	public Object getValue() {
		// Needs createControl to have run, or text is null.
		return text.getText();
	}

	/**
	 * @param value
	 */
	public void setValue(String value) {
		// The inherited cache rule applies: a cached String or Bean name is used only when value
		// is null or empty.
		this.value = (String)getCachedValue(value);
	}

	/**createControl
	 * @param composite -
	 * @param componentsList -
	 * @param componentsPage -
	 */
	public void createControl(Composite composite, List componentsList, EclipseWorkComponentsPage componentsPage){
		labelText = new Label(composite, SWT.NONE);
		// Without a configured label, the text is taken from ComponentUtil for the normalised
		// type.
		String label = StringUtils.isNotEmpty(this.label) ? this.label : ComponentUtil.getButtonText(getType()); 
		labelText.setText(label);				
		
		if (StringUtils.isNotEmpty(getTooTtip()))
			labelText.setToolTipText(getTooTtip());
		
		text = new Text(composite, SWT.BORDER);
		
		if (StringUtils.isNotEmpty(value))
			text.setText(value);
		
		// This resolves to Container's own ValidateModifyListener, which hides the one of the same
		// name in DefaultComponent and adds the required and package-name checks.
		if (componentsPage != null)
			text.addModifyListener(new ValidateModifyListener(componentsPage));
		
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// Spanning two cells, the text together with the label and button makes four cells,
		// matching the rows of Checkbox and Combo.
		data.horizontalSpan = 2;
		text.setLayoutData(data);

		if (getType().equals("folder")){
			// Folder paths can only come from the dialog; the white background is set because a
			// non-editable field would otherwise take another color.
			text.setEditable(false);
			Color color = new Color(null,255, 255, 255);
			text.setBackground(color);
		}
		
		bBrowse = new Button(composite, SWT.NONE);
		bBrowse.setText("Browse");
		if (getType().equals("folder")){
			 bBrowse.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					selectFolder();
				}
			 });
		}
		else {
			// isExternal is read once here, so setExternal must precede createControl to affect
			// the button's behaviour.
			SelectionListener listener = ComponentUtil.getButtonListener(text, getType(),isExternal());
			bBrowse.addSelectionListener(listener);	
		}
		// The boolean result is ignored; the call runs only so that a non-empty preset value
		// clears the page's error message.
		if (componentsPage != null)
	        isComplete(componentsPage);
	}

	final void selectFolder() {
		IResource newRoot = null;
		
		// Any failure, from class lookup through the dialog, is caught and printed, and the text
		// field stays unchanged.
		try {
			// create a Type that has two options
			Class [] acceptedClasses = new Class [] {
					Class.forName("org.eclipse.core.resources.IProject"),
					Class.forName("org.eclipse.core.resources.IFolder"), 
			};
			//create a selection validator for this Type
			ISelectionStatusValidator validator = new TypedElementSelectionValidator(acceptedClasses, false);
			//get the workSpaceRoot
			IWorkspaceRoot wsroot = ResourcesPlugin.getWorkspace().getRoot();
			//Get array of all projects in the workspace
			wsroot.getProjects();
			//find only the classes asked for
			ViewerFilter filter = new TypedViewerFilter(acceptedClasses);
			//create dialog
			FolderSelectionDialog dialog = new FolderSelectionDialog(null, new WorkbenchLabelProvider(), new WorkbenchContentProvider());
			//set title, bar message, input, validator, and filter
			dialog.setTitle("Select folder");
			dialog.setMessage("Select folder:");
			dialog.setInput(wsroot);
			dialog.setValidator(validator);
			dialog.addFilter(filter);
			//Test if we click Ok
			if (dialog.open() == Window.OK) {
				//get first element in the result array
				text.setText(getFolderName(dialog.getFirstResult()));
			}			
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private String getFolderName(Object result) throws CoreException {
		if (result instanceof IFolder) {
			IFolder folder = (IFolder)result;
			return folder.getFullPath().toString();
		}
		return "";
	}
	
	
	/**isEmpty
	 * @return - true si el TextField si esta vacio
	 */
	public boolean isEmpty(){
		if (text != null && StringUtils.isNotEmpty(text.getText()))
			return false;
			
		return true;
	}	
	
	/**isCorrectPackageName
	 * @return - true si el package es correcto
	 */
	public boolean isCorrectPackageName(){
		// Only ERROR severity fails, so warnings from JavaConventions still pass; with no widget
		// yet, the name counts as correct.
		if (text != null && validatePackageName(text.getText()).getSeverity() == IStatus.ERROR)
			return false;

		return true;
	}	
	
	/**validatePackageName
	 * @param text - 
	 * @return - IStatus
	 */
	private IStatus validatePackageName(String text) {
		// The two "1.3" arguments are the source and compliance levels, so the name is checked
		// against the rules of that Java version.
		return JavaConventions.validatePackageName(text, "1.3","1.3");
	}

	/**Listener implementado para los eventos de modificacion del textField
	 * 
	 */
	protected final class ValidateModifyListener implements ModifyListener {

		private final EclipseWorkComponentsPage componentsPage;
		
		/**Contructor ValidateModifyListener
		 * @param componentsPage -
		 */
		protected ValidateModifyListener(EclipseWorkComponentsPage componentsPage) {
			this.componentsPage = componentsPage;
		}

		/**modifyText
		 * @param e -
		 */
		public void modifyText(ModifyEvent e) {

			// Components that are not required never change the page. When the input is valid,
			// completion is recomputed from the whole page rather than forced to true, so other
			// components still count; the folder type skips the package-name check.
			if (isRequired()){
				if (!isEmpty() && (getType().equals("folder") || isCorrectPackageName()))
					componentsPage.setPageComplete(componentsPage.isPageComplete());
				else
					componentsPage.setPageComplete(false);	
			}
		}
	}

	/**Verifica si el componente es requerido
	 * @return - true si el componente es requerido
	 */
	public boolean isRequired() {
		return required;
	}
	/**Seteamos si el componente es requerido
	 * @param required - valor true o false
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public boolean isExternal() {
		return external;
	}
	public void setExternal(boolean external) {
		this.external = external;
	}
	public void updateEnabled() {
		text.setEnabled(!text.getEnabled());
		// After the toggle, the background is white when the field is enabled and grey when it is
		// disabled.
		if (text.getEnabled())
			text.setBackground(new Color(null,255,255,255));
		else
			text.setBackground(new Color(null,212,208,200));
		labelText.setEnabled(!labelText.getEnabled());
		bBrowse.setEnabled(!bBrowse.getEnabled());
	}
	
	
	public StringBuffer validate() {
		StringBuffer sb = null;
		// External containers and non-folder types are never checked here, and an empty folder
		// path returns null, leaving emptiness to the required checks.
		if (!external && StringUtils.equals(getType(), "folder")){
			String value = text.getText();
			
			// Si el container es folder - Validamos q el directorio exista
			if (StringUtils.isNotEmpty(value)){
				org.eclipse.core.resources.IContainer container = null;
				try {
					container = EclipseProjectUtils.getContainer(value);
					// A null container and an EclipseException both produce the message
					// "Container: <text> not found!".
					if (container != null)
						return null;
					else {
						sb = getStringBufferError();
					}
				} catch (EclipseException e) {
					sb = getStringBufferError();
				}
			}
		}
		return sb;
	}
	
	private StringBuffer getStringBufferError() {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("Container: ").append(text.getText()).append(" not found!").toString());
		return sb;
	}
	
	
	
	public boolean isComplete(IEWWizardPage componentsPage){
        if (!isRequired())
            return true;
        
        // A disabled field counts as complete whatever it holds.
        if (!text.isEnabled())
        	return true;
 
        // Because && binds tighter than ||, this reads isEmpty() || (not folder && bad package
        // name), so the "source" and "src" types are also validated as package names.
        if (isRequired() && (isEmpty() || !getType().equals("folder") && !isCorrectPackageName()))
            return false;

        // The page's error message is cleared only on this successful path, and only when there is
        // text.
        if (StringUtils.isNotEmpty(text.getText()))
        	componentsPage.setErrorMessage(null);
        return true;
    }
	
	public void updateEnabledRadio(boolean enabled) {
		// Sets all three widgets to the same given state; the background color stays as it was,
		// unlike in updateEnabled.
		text.setEnabled(enabled);
		labelText.setEnabled(enabled);
		bBrowse.setEnabled(enabled);
	}
	
	public boolean isEnabled(){
		// Reflects only the text field and needs createControl to have run.
		return text.isEnabled();
	}	
}
