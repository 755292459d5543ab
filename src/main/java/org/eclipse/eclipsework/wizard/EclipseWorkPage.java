/*
 * Abstract base for the wizard pages. It holds the selection passed to init, a log4j logger, the
 * available and required flags, and a lazily created data map. Dialog-field changes become a
 * refresh of the page-complete state through dialogChanged and the overridable isPageComplete.
 * setPreviousPage calls the enterPage hook each time a previous page is assigned, so subclasses
 * can prepare on entry. By default doFinish only reports one unit of work.
 */
package org.eclipse.eclipsework.wizard;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.eclipsework.core.wizard.IEWWizardPage;
import org.eclipse.eclipsework.core.wizard.IWizardPageValidate;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * EclipseWorkPage
 */
public abstract class EclipseWorkPage extends WizardPage implements IDialogFieldListener, ModifyListener, IWizardPageValidate, IEWWizardPage {

    protected IStructuredSelection selection;
	/**
	 * Both constructors name the logger after this base class, so subclasses also log under
	 * EclipseWorkPage.
	 */
	protected final Logger log;
    protected Composite parent;
    
    /**
     * Page available or hidden
     */
    protected boolean available;
    
    /**
     * Set by the subclass constructors. The subclasses' isPageComplete return true whenever this
     * flag is false.
     */
    protected boolean required;
    
    /**
     * Keys of the page data and of the table items' data
     */
    public static final String ATR_INDEX_LINE = "indexLine";
    public static final String ATR_TABLE_EDITOR = "tableEditor";
    public static final String ATR_SECOND_TABLE_EDITOR = "secondTableEditor";
    
    /**
     * Page data: the row counter of the table pages starts at 0
     */
    private Map data;
    
    public EclipseWorkPage(String pageName) {
        super(pageName);
		log = Logger.getLogger(EclipseWorkPage.class);
    }

    public EclipseWorkPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
		log = Logger.getLogger(EclipseWorkPage.class);
    }
    
    /**
     * initialize
     * <br>Use selection
     * 
     * @see org.eclipse.eclipsework.core.wizard.IEWWizardPage#init(org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IStructuredSelection _selection) {
        selection = _selection;
    }

    /**
     * doFinish
     * 
     * @see org.eclipse.eclipsework.core.wizard.IEWWizardPage#doFinish(java.util.Map, org.eclipse.core.runtime.IProgressMonitor)
     */
    public void doFinish(Map context, IProgressMonitor monitor) throws CoreException {
    	// The monitor must not be null. The default begins and completes a one-unit task, so
    	// progress still finishes for pages that have nothing to create.
    	monitor.beginTask("creating file...", 1);
    	monitor.worked(1);
    }
    
    public boolean canFlipToNextPage() {
    	return super.canFlipToNextPage();
    }
    
    public IWizardPage getNextPage() {
    	return super.getNextPage();
    }
    
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
    
    /**
     * Init the Page
     */
    protected void initThePage() {

    }

    protected void dialogChanged() {
        // Goes through the possibly overridden isPageComplete, so each subclass's rule decides
        // whether Next or Finish is enabled.
        setPageComplete(isPageComplete());
    }
    
    public void modifyText(ModifyEvent e) {
    }
    
	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		this.parent = parent;
        // Uses the parent itself as the page control. The subclasses shown replace this with a
        // composite of their own.
        setControl(parent);
	}
	
    /**
     * @see org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener#dialogFieldChanged(org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField)
     */
    public void dialogFieldChanged(DialogField field) {
        // Every change from a DialogField that this page listens to ends in dialogChanged.
        dialogChanged();
    }
    
    /**
     * 
     * @return boolean
     */
    public boolean isAvailable() {
    	return available;
    }
    
    /**
     * 
     * @return boolean
     */
    public boolean isRequired() {
        return this.required;
    }
    
    public void setRequired(boolean required) {
        this.required = required;
    }
    
    /**
     * @see org.eclipse.jface.wizard.IWizardPage#setPreviousPage(IWizardPage)
     */
    public void setPreviousPage(IWizardPage previousPage) {
        super.setPreviousPage(previousPage);
        // The hook runs on every call, so enterPage can fire more than once for the same page and
        // must tolerate that.
        enterPage();
    }
    
    protected void enterPage() {
    }
    
    public Map getData() {
        // Created on first access with the row counter at Integer 0. Later calls return the same
        // map, so values that callers put into it persist.
        if (data == null) {
            data = new HashMap();
            data.put(ATR_INDEX_LINE, new Integer(0));
        }
        return data;
    }
    
}
