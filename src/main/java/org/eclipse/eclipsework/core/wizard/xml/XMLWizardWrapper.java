package org.eclipse.eclipsework.core.wizard.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.eclipsework.core.jdom.element.wizard.VariableElement;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardModelElement;

/**
 * The wizards of a wizard file, with those of the files it refers to, run as one wizard: their
 * pages, templates, XML updates and variables in file order; the title, the model page and the
 * variables page of the first wizard that has one.
 */
public class XMLWizardWrapper {

	private List wizards;
	private String title;
	private WizardModelElement wizardModelPage;
	private VariableElement wizardVariablesPage;
	private List componentPages = new ArrayList();
	private List templates = new ArrayList();
	private List xmlUpdates = new ArrayList();
	private List variables = new ArrayList();

	public XMLWizardWrapper(List wizards) {
		this.wizards = wizards;
		for (Iterator iter = wizards.iterator(); iter.hasNext();) {
			XMLWizard wizard = (XMLWizard) iter.next();
			if (title == null) title = wizard.getTitle();
			if (wizardModelPage == null) wizardModelPage = wizard.getWizardModelPage();
			if (wizardVariablesPage == null) wizardVariablesPage = wizard.getWizardVariablesPage();
			componentPages.addAll(wizard.getWizardComponentPages());
			templates.addAll(wizard.getTemplates());
			xmlUpdates.addAll(wizard.getXMLUpdates());
			variables.addAll(wizard.getVariables());
		}
	}

	public List getWizards() {
		return wizards;
	}

	public String getTitle() {
		return title;
	}

	public WizardModelElement getWizardModelPage() {
		return wizardModelPage;
	}

	public VariableElement getWizardVariablesPage() {
		return wizardVariablesPage;
	}

	public List getWizardComponentPages() {
		return componentPages;
	}

	/**
	 * Templates may be added, e.g. by ExternalWizard.
	 */
	public List getTemplates() {
		return templates;
	}

	public List getXMLUpdates() {
		return xmlUpdates;
	}

	/**
	 * The variables of the wizards' variables elements.
	 */
	public List getVariables() {
		return variables;
	}
}
