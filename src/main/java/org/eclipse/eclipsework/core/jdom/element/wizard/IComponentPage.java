/*
 * Lets a wizard page gather UI components for rendering and return the gathered list.
 */
package org.eclipse.eclipsework.core.jdom.element.wizard;

import java.util.List;

import org.eclipse.eclipsework.core.wizard.ui.IComponent;

/**
 * Page components
 * 
 */
public interface IComponentPage {

	public boolean addUIComponent(IComponent c);
	
	public List getUIComponents();
}
