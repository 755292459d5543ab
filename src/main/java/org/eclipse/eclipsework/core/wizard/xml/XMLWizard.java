/*
 * Holds what is read from one wizard element: its title, its component pages, its optional model
 * and variables pages, its templates, xml-updates and variables. XMLWizardWrapper merges several
 * of these into one wizard.
 */
package org.eclipse.eclipsework.core.wizard.xml;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.eclipsework.core.jdom.element.wizard.VariableElement;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardComponentElement;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardModelElement;
import org.eclipse.eclipsework.core.wizard.Variable;

/**
 * One wizard element of a wizard file, as JDomWizardReader reads it.
 */
public class XMLWizard {

	private String title;
	/**
	 * Each list starts empty and is returned as it is, so items added here are seen by later
	 * getter callers, in the order they were added.
	 */
	private List componentPages = new ArrayList();
	/**
	 * Stays null when the wizard has none; the wrapper then takes the page of a later wizard.
	 */
	private WizardModelElement wizardModelPage;
	private VariableElement wizardVariablesPage;
	private List templates = new ArrayList();
	private List xmlUpdates = new ArrayList();
	private List variables = new ArrayList();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List getWizardComponentPages() {
		return componentPages;
	}

	public void addComponentPage(WizardComponentElement page) {
		componentPages.add(page);
	}

	public WizardModelElement getWizardModelPage() {
		return wizardModelPage;
	}

	public void setWizardModelPage(WizardModelElement wizardModelPage) {
		this.wizardModelPage = wizardModelPage;
	}

	public VariableElement getWizardVariablesPage() {
		return wizardVariablesPage;
	}

	public void setWizardVariablesPage(VariableElement wizardVariablesPage) {
		this.wizardVariablesPage = wizardVariablesPage;
	}

	public List getTemplates() {
		return templates;
	}

	public void addTemplate(VelocityTemplate template) {
		templates.add(template);
	}

	public List getXMLUpdates() {
		return xmlUpdates;
	}

	public void addXMLUpdate(XMLUpdate xmlUpdate) {
		xmlUpdates.add(xmlUpdate);
	}

	public List getVariables() {
		return variables;
	}

	public void addVariable(Variable variable) {
		variables.add(variable);
	}
}
