/*
 * Implements the component-factory interface by building the concrete wizard widgets and the
 * components wizard page, each returned only through its interface type so callers never depend on
 * the concrete classes. Every method constructs a new object from its arguments and returns it
 * without further work. The factory holds no state, so calls can come in any order, and two calls
 * with the same id and label give two separate instances.
 */
package org.eclipse.eclipsework.core.impl;

import org.eclipse.eclipsework.core.impl.ui.Checkbox;
import org.eclipse.eclipsework.core.impl.ui.Combo;
import org.eclipse.eclipsework.core.impl.ui.Container;
import org.eclipse.eclipsework.core.impl.ui.File;
import org.eclipse.eclipsework.core.impl.ui.Group;
import org.eclipse.eclipsework.core.impl.ui.Radio;
import org.eclipse.eclipsework.core.impl.ui.Table;
import org.eclipse.eclipsework.core.impl.ui.TextField;
import org.eclipse.eclipsework.core.impl.ui.TypeComponent;
import org.eclipse.eclipsework.core.interfaces.IComponentFactory;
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
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;

public class ComponentFactory implements IComponentFactory{

	public ComponentFactory(){}
	
	/**
	 * The page's parsed XML element, description, required flag, condition and image string are
	 * passed unchanged to the page constructor; nothing is checked or defaulted here.
	 */
	public IEWComponentWizardPage getWizardComponentsPage(WizardComponentElement xmlJDomComponentPage,
            String description, boolean required, String condition, String image) {
		return new EclipseWorkComponentsPage(xmlJDomComponentPage,description,required,condition,image);
	}
	
	/**
	 * Each widget method below follows the same pattern: id and label go unchanged to the concrete
	 * constructor, and nothing here rejects a null or a duplicate id.
	 */
	public ITextField getTextField(String id, String label) {
		return new TextField(id,label);
	}

	public ICheckbox getCheckBox(String id, String label) {
		return new Checkbox(id,label);		
	}
	
	public ICombo getCombo(String id, String label) {
		return new Combo(id,label);
	}

	public IRadio getRadio(String id, String label) {
		return new Radio(id,label);
	}

	public IFile getFile(String id, String label) {
		return new File(id,label);
	}
	
	public IType getType(String id, String label){
		return new TypeComponent(id,label);
	}
	
	public IContainer getContainer(String id, String label) {
		return new Container(id,label);
	}
	
	public IGroup getGroup(String id, String label){
		return new Group(id,label);
	}
	
	public ITable getTable(String id, String label){
		return new Table(id,label);
	}
}
