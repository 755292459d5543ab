/*
 * Builds wizard UI controls and the wizard components page. Each control getter takes a component
 * name and a display label. The string constants carry names that match the nine control getters,
 * so one of these values can be lined up with the control it names. The page builder takes its
 * contents from a WizardComponentElement together with a description, a condition and an image.
 */
package org.eclipse.eclipsework.core.interfaces;

import org.eclipse.eclipsework.core.jdom.element.wizard.WizardComponentElement;
import org.eclipse.eclipsework.core.wizard.IEWComponentWizardPage;
import org.eclipse.eclipsework.core.wizard.ui.ICheckbox;
import org.eclipse.eclipsework.core.wizard.ui.ICombo;
import org.eclipse.eclipsework.core.wizard.ui.IContainer;
import org.eclipse.eclipsework.core.wizard.ui.IFile;
import org.eclipse.eclipsework.core.wizard.ui.IGroup;
import org.eclipse.eclipsework.core.wizard.ui.IRadio;
import org.eclipse.eclipsework.core.wizard.ui.ITable;
import org.eclipse.eclipsework.core.wizard.ui.ITextField;
import org.eclipse.eclipsework.core.wizard.ui.IType;

public interface IComponentFactory {
    /**
     * Type keys for the controls; each value is the lower-case form of its constant's name.
     */
    public static final String TEXTFIELD = "textfield";
    public static final String CHECKBOX = "checkbox";
    public static final String COMBO = "combo";
    public static final String RADIO = "radio";
    public static final String FILE = "file";
    public static final String TYPE = "type";
    public static final String CONTAINER = "container";
    public static final String GROUP = "group";
    public static final String TABLE = "table";

    /**
     * Builds the components page from componentsElement. required is passed through to the
     * page.
     */
    public IEWComponentWizardPage getWizardComponentsPage(WizardComponentElement componentsElement, String description, boolean required, String condition, String image);

    /**
     * name identifies the component, and label is the text shown beside it.
     */
    public ITextField getTextField(String name, String label);

    public ICheckbox getCheckBox(String name, String label);

    public ICombo getCombo(String name, String label);

    public IRadio getRadio(String name, String label);

    public IFile getFile(String name, String label);

    public IType getType(String name, String label);

    public IContainer getContainer(String name, String label);

    public IGroup getGroup(String name, String label);

    public ITable getTable(String name, String label);
}
