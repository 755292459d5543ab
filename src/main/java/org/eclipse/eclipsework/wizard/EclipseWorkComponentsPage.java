/*
 * Builds a wizard page from a component element: createControl lays out a four-column grid and
 * hands the element's UI components to a ComponentPageHelper, which draws them. The same helper
 * also answers page completeness, validation and extension checks, and it copies the entered
 * values into a Velocity context. setComponentPageHelper must run before createControl or any
 * delegating method, because each of them calls the helper directly. getNextPage evaluates the
 * following page's condition against this page's values and skips that page unless the result is
 * exactly "true".
 */
package org.eclipse.eclipsework.wizard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.brimebex.ImageUtil;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardComponentElement;
import org.eclipse.eclipsework.core.util.VelocityParser;
import org.eclipse.eclipsework.core.wizard.ComponentPageHelper;
import org.eclipse.eclipsework.core.wizard.IEWComponentWizardPage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Create a EclipseWorkComponentsPage
 */
public class EclipseWorkComponentsPage extends EclipseWorkPage implements IEWComponentWizardPage {

    public static final String PAGE_NAME = "EclipseWorkComponentsPage";

    /**
     * Shared by every delegating method below, and null until setComponentPageHelper is called.
     */
    private ComponentPageHelper componentPageHelper;
    private Composite composite = null;
    private WizardComponentElement componentPage;
    /**
     * Velocity template text that the previous page reads through getCondition. Null means this
     * page is never skipped.
     */
    private String condition;

    public EclipseWorkComponentsPage(String description, String image) {
        super(PAGE_NAME);
        // A null or empty description falls back to the fixed default text.
        if (StringUtils.isEmpty(description)) {
            setDescription("Custom EclipseWork Page!");
        } else {
            setDescription(description);
        }
        
        if (image != null) {
            setImageDescriptor(ImageUtil.getImageDescriptor(image));
        }
    }

    public EclipseWorkComponentsPage(WizardComponentElement page, String description, boolean required, String condition, String image) {
        this(description, image);
        componentPage = page;
        // Sets the inherited flag, which subclasses of EclipseWorkPage check in their
        // isPageComplete rules.
        this.required = required;
        this.condition = condition;
    }

    
    /**
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        GridLayout grid = new GridLayout(4, false);
        composite.setLayout(grid);

        // The control is set before the null check, so a page without a component element still
        // gives the wizard an empty composite.
        setControl(composite);
        
        if (componentPage == null) {
            log.warn("Velocity template is null!");
            return;
        }
        
        // The helper draws into the four-column composite, so the components' layout data must fit
        // that grid.
        componentPageHelper.drawComponents(composite, componentPage.getUIComponents());
    }

    public void putValuesToVelocityContext(Map context) {
        componentPageHelper.putValuesToVelocityContext(context);
    }
    
    /**
     * @see org.eclipse.jface.wizard.WizardPage#isPageComplete()
     */
    public boolean isPageComplete() {
        return componentPageHelper.isPageComplete();
    }

    /**
     * Skips the next page when its condition does not evaluate to "true"
     * against the values of this page.
     */
    public IWizardPage getNextPage() {
    
        IWizardPage wizPage = super.getNextPage();
        
        if (wizPage != null) {

            // This local shadows the field: it holds the next page's condition, not this page's
            // own.
            String condition = null;
            
            if (wizPage instanceof IEWComponentWizardPage) {
                condition = ((IEWComponentWizardPage)wizPage).getCondition();
            }
            
            if (condition != null) {
                // The map holds only this page's values, so the next page's condition can refer
                // only to them.
                Map map = new HashMap();
                putValuesToVelocityContext(map);
                
                String str = VelocityParser.parser(condition, map);
                
                // The match is exact and null-safe. For example, a result of "false", " true" or
                // null returns wizPage.getNextPage(), which skips one page; that page's own
                // getNextPage then decides what comes after it.
                if (StringUtils.equals(str, "true")) {
                    return wizPage;
                } else {
                    return wizPage.getNextPage();   
                }
            } else {
                // Pages that are not IEWComponentWizardPage, or that have no condition, are always
                // shown.
                return wizPage;
            }
        } else {
            return wizPage;
        }
    }
    
    /**
     * 
     * @see org.eclipse.eclipsework.core.wizard.IWizardPageValidate#validatePage()
     */
    public StringBuffer validatePage() {
        return componentPageHelper.validatePage();
    }

    public boolean validateExtension(String extensions, String text) {
        return componentPageHelper.validateExtension(extensions, text);
    }

    
    
    public void setComponentPageHelper(ComponentPageHelper componentPageHelper) {
        this.componentPageHelper = componentPageHelper;
    }
    
    public ComponentPageHelper getComponentPageHelper() {
        return this.componentPageHelper;
    }

    /**
     * @see org.eclipse.eclipsework.core.wizard.IEWComponentWizardPage#getUIComponents()
     */
    public List getUIComponents() {
        return componentPage.getUIComponents();
    }

    public String getCondition() {
        return condition;
    }
}
