package org.eclipse.eclipsework.core.jdom.element.wizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.eclipsework.core.wizard.ui.IComponent;

public class WizardComponentElement extends EWElement implements IComponentPage {

	private static final long serialVersionUID = -4307389259414394794L;

	/**
	 * This is a list of IComponent
	 */
	private List UIComponents;

	/**
	 * Leaves the tag name unset, and required keeps its default of true.
	 */
	public WizardComponentElement() {}

	/**
	 * @return Returns the uIComponents.
	 */
	public List getUIComponents() {
		if (this.UIComponents == null) {
			this.UIComponents = new ArrayList();
		}
		return this.UIComponents;
	}

	/**
	 * @param components
	 *            The UIComponents to set.
	 */
	public void setUIComponents(List components) {
		this.UIComponents = components;
	}

	/**
	 * @param c
	 *            add UI Components to render
	 */
	public boolean addUIComponent(IComponent c) {
		// Returns the result of List.add, which is always true for the default ArrayList.
		return getUIComponents().add(c);
	}

	/**
	 * Description and required are written both to the XML (child element and attribute) and to
	 * the fields. Later setters update only the fields.
	 */
	public WizardComponentElement(String description, boolean required) {
		super("component-page");
		addString("description", description);
		this.description = description;
		setAttribute("required", String.valueOf(required));
		this.required = required;
	}

}
