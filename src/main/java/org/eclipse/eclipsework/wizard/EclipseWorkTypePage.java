/*
 * Collects Java types into a list. The list is seeded from the cached "models" collection, the Add
 * button opens a class selection, and the Remove button drops the selected names. mapType maps
 * each listed fully qualified name to a Type, and the label provider reads it to choose the
 * interface or class icon. putValuesToVelocityContext exposes the mapped values under model,
 * model2, model3 and so on. The page is complete when it is not required or when mapType has at
 * least one entry.
 */
package org.eclipse.eclipsework.wizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.brimebex.ImageUtil;
import net.sf.brimebex.dialogs.EclipseDialogUtils;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.impl.wizard.model.java.Type;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.JavaPluginImages;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.DialogField;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IDialogFieldListener;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IListAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.IStringButtonAdapter;
import org.eclipse.jdt.internal.ui.wizards.dialogfields.ListDialogField;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Create a EclipseWorkTypePage
 */
public class EclipseWorkTypePage extends EclipseWorkPage {

    public static final String PAGE_NAME = "EclipseWorkTypePage";
    
    /**
     * Built in createListJavaControl, and null until createControl has run.
     */
    protected ListDialogField list;
    
    /**
     * Keys are the fully qualified names shown in the list, for cached models and for types picked
     * with Add. Values are Type objects.
     */
    protected Map mapType = null;
    
    public EclipseWorkTypePage(String description, boolean required, String image) {
        
        super(PAGE_NAME);
        
        this.required = required;
        
        if (StringUtils.isEmpty(description)) {
            setDescription("Add Model to Velocity Context");
        } else {
            setDescription(description);
        }
        
        if (image != null) {
            setImageDescriptor(ImageUtil.getImageDescriptor(image));
        }
        
        // Created here so the map exists before createControl fills it and before the label
        // provider reads it.
        mapType = new HashMap();
    }
    
    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) {
        
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout grid = new GridLayout(4, true);
        composite.setLayout(grid);
        
        createListJavaControl(composite);
        
        try {
            
            // The loop stops at the first element that is not a Type, so later Types are ignored.
            // For example, [TypeA, "x", TypeB] lists only TypeA.
            Collection models = (Collection) WizardHelper.getCachedMap().get("models");
            
            if (models != null) {
                Iterator iter = models.iterator();
                    
                while (iter.hasNext()) {
                    
                    Object object = iter.next();
                    
                    if ((object instanceof Type)) {
                        
                        Type model = (Type) object;                        
                         
                        String fullyName = model.getFullyName();
                        // The stored value is the bean that the resource manager looks up by name,
                        // not the cached model object itself. That bean is what the Velocity
                        // context receives.
                        mapType.put(fullyName, EclipseWorkFactoryManager.getResourceManager().getBeanByFullyName(fullyName));
                        list.addElement(fullyName);
                    } else {
                        break;
                    }
                }
            }
        } catch (EWException e) {
            // On an EWException the page is still created, keeping any models added before the
            // failure.
            e.printStackTrace();
        }
        
        setControl(composite);
    }
    
    private void createListJavaControl(Composite composite) {
        String interfaceLabel = "Model";
        // The null entry sits at index 1, which puts Remove at index 2 to match the cases in
        // customButtonPressed.
        String[] addButtons = new String[] { "Add", /* 1 */null, /* 2 */"Remove" };
        TypeFieldsAdapter adapter = new TypeFieldsAdapter();
        list = new ListDialogField(adapter, addButtons, new InterfacesListLabelProvider(this));
        // One adapter serves both the buttons and the field listener, and its dialogFieldChanged
        // does nothing.
        list.setDialogFieldListener(adapter);
        list.setLabelText(interfaceLabel);
        list.doFillIntoGrid(composite, 4);
        // The list control exists after doFillIntoGrid. Its layout data is changed so it does not
        // grab extra height and has an 85-pixel width hint.
        GridData gd = (GridData) list.getListControl(null).getLayoutData();
        gd.grabExcessVerticalSpace = false;
        gd.widthHint = 85;
    }

    /**
     * Handle methods to Add or call the UserSelection 
     */
    public class TypeFieldsAdapter implements IStringButtonAdapter, IDialogFieldListener, IListAdapter {
        
        public void changeControlPressed(DialogField field) {}
        
        /**
         * index is the position of the pressed button in addButtons.
         */
        public void customButtonPressed(ListDialogField field, int index) {
            
                switch (index) {
                    
                case 0: { //add button pressed
                    
                        IType type = EclipseDialogUtils.openClassSelection();

                        // A null type from the class selection is treated as a cancel, leaving the
                        // list and completeness unchanged.
                        if (type == null) {
                            return;
                        }
                        
                        addBeanToList(field, type);
                        
                        // Adding always leaves mapType non-empty, so true agrees with
                        // isPageComplete here.
                        setPageComplete(true);
                    } break;
                              
                    case 2: { //Remove button pressed

                        
                        // The selected elements are the fully qualified name strings that the list
                        // displays.
                        List elements = field.getSelectedElements();
                        
                        try {
                            
                            List elementsToRemove = new ArrayList();
                            
                            int n = elements.size();
                            
                            for (int i = 0; i < n; i++) {
                                
                                String fullyName = (String)elements.get(i);
                                
                                // Entries are matched by each Type's getFullyName rather than by
                                // the key. Keys are collected first and removed afterwards,
                                // because removing from the map while iterating its entrySet would
                                // throw ConcurrentModificationException.
                                Iterator iter = mapType.entrySet().iterator();
                                
                                while (iter.hasNext()) {
                                    
                                    Map.Entry entry = (Map.Entry) iter.next();
                                    
                                    Type typeItem = (Type) entry.getValue();
                                    
                                    if (typeItem.getFullyName().equals(fullyName)) {
                                        elementsToRemove.add(entry.getKey());
                                    }
                                }
                            }
                            
                            int n1 = elementsToRemove.size();
                            
                            for (int i = 0; i < n1; i++) {
                                mapType.remove(elementsToRemove.get(i));
                            }
                            
                            // The list rows are removed even when no map entry matched their name.
                            field.removeElements(elements);
                            
                        } catch (Exception e) {
                            log.error(e, e);
                        }
                        
                        // Recomputed after a removal, since emptying mapType makes a required page
                        // incomplete.
                        setPageComplete(isPageComplete());
                    } break;
                }

        }
        
        private void addBeanToList(ListDialogField field, IType type) {            
            // Keyed by the qualified name the list shows, so types sharing a simple name in
            // different packages are both kept. The row's icon reads its type from mapType.
            mapType.put(type.getFullyQualifiedName(), new Type(type));
            // The list row and the map key use the same string, which is how getImage and Remove
            // find the Type for a row.
            field.addElement(type.getFullyQualifiedName());
        }
        
        public void selectionChanged(ListDialogField field) {}
        
        public void dialogFieldChanged(DialogField field) {}

        public void doubleClicked(ListDialogField field) {}
    }
    
    public static class InterfacesListLabelProvider extends LabelProvider {

        private Image classImage;
        private Image interfaceImage;
        
        /**
         * The provider reads the page's map of types, so it needs the page instance even though
         * it is a static nested class.
         */
        final EclipseWorkTypePage typePage;
        
        public InterfacesListLabelProvider(EclipseWorkTypePage typePage) {
            
            // The images come from the JDT shared image registry and are fetched once per
            // provider.
            this.typePage = typePage;
            this.classImage = JavaPluginImages.get("org.eclipse.jdt.ui.class_obj.gif");
            this.interfaceImage = JavaPluginImages.get("org.eclipse.jdt.ui.int_obj.gif");
        }
        
        
        /**
         * 
         * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
         */
        public Image getImage(Object obj) {
            
            
            // The row's own type decides: an interface gets its icon, anything else the class one.
            Type type = (Type) typePage.mapType.get(obj);
            // Names missing from mapType get the class icon. If isInterface throws, the error is
            // logged and the class icon is used.
            try {
                if (type != null && type.isInterface()) {
                    return interfaceImage;
                }
            } catch (JavaModelException e) {
                typePage.log.error(e);
            }
            return classImage;
        }
    }
    
    /**
     * Puts the models under the keys "model", "model2", "model3", ...
     */
    public void putValuesToVelocityContext(Map context) {
        
        // mapType is a HashMap, so which Type becomes "model" and which becomes "model2" does not
        // follow list order. For example, three entries give the keys model, model2 and model3 in
        // hash order.
        Iterator iter = mapType.entrySet().iterator();
        
        int i = 1;
        
        String key = null;
        
        while (iter.hasNext()) {
            
            Map.Entry element = (Map.Entry)iter.next();
        
            if (i > 1) {
                key = new StringBuffer("model").append(i).toString();
            } else {
                key = "model";
            }
            
            context.put(key, element.getValue());
            i++;
        }
    }
        
    public void modifyText(ModifyEvent e) {
        
        // In JFace, canFlipToNextPage also requires that a next page exists, so on the last page
        // this marks the page incomplete.
        setPageComplete(canFlipToNextPage());
    }
    
    public boolean isPageComplete() {
        
        if (!isRequired()) {
            return true;
        }
        
        // A required page needs at least one type, whether cached or added.
        return mapType.size() > 0;
    }
    
    /**
     * 
     * @return ListDialogField which contains the list added
     */
    public ListDialogField getList() {
        return list;
    }
    
    public Map getMapType() {
        return mapType;
    }
    
    public boolean isPatternModel() {
        
        if (mapType == null) {
            return false;
        }
        
        // True only when two or more types are mapped, for example one cached model plus one added
        // type.
        return mapType.size() > 1;
    }
    
    /**
     * 
     * @see org.eclipse.eclipsework.core.wizard.IWizardPageValidate#validatePage()
     */
    public StringBuffer validatePage() {
        // Always null, so this page never reports a validation error.
        return null;
    }
}
