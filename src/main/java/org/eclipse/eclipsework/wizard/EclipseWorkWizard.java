/*
 * Builds the JFace wizard's page list from static WizardHelper state and hands validation,
 * finishing and the Velocity values back to WizardHelper. The mode decides whether the SQL pages
 * come first. Then come the model page and the component pages, and the variables page comes last
 * when the wizard file defines one. Pages appear in the order of the addPage calls. performFinish
 * depends on the fields that addPages sets, so addPages must run first. start opens the whole
 * wizard in a WizardDialog on the plug-in's shell.
 */
package org.eclipse.eclipsework.wizard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.IEclipseWorkPlugin;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardModelElement;
import org.eclipse.eclipsework.core.wizard.IEWWizard;
import org.eclipse.eclipsework.core.wizard.IEWWizardPage;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.wizard.sql.EclipseWorkSQLAliasPage;
import org.eclipse.eclipsework.wizard.sql.EclipseWorkSQLCountSumPage;
import org.eclipse.eclipsework.wizard.sql.EclipseWorkSQLJoinPage;
import org.eclipse.eclipsework.wizard.sql.EclipseWorkSQLOrderByPage;
import org.eclipse.eclipsework.wizard.sql.EclipseWorkSQLWherePage;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * The JFace wizard of the wizard file held by WizardHelper: in SQL mode the SQL pages, then the
 * model page, the component pages and the variables page.
 */
public class EclipseWorkWizard extends Wizard implements IEWWizard {

	/**
	 * The model page of the wizard file, read in addPages. It is null when the file has none, and
	 * then no type page is added.
	 */
	private WizardModelElement modelElement;

	/**
	 * The page is set only together with modelElement, so when it is non-null, modelElement is
	 * non-null too.
	 */
	private EclipseWorkTypePage typePage;

	public void addPages() {
		if (WizardHelper.mode == IEclipseWorkPlugin.MODE_SQL_WIZARD) {
			// Every SQL page gets this first page as its first argument. The alias page is built
			// before the count/sum page because that page takes it, but it is added last so that
			// it comes after count/sum.
			EclipseWorkSQLPage sqlPage = new EclipseWorkSQLPage(null, true, null);
			EclipseWorkSQLAliasPage aliasPage = new EclipseWorkSQLAliasPage(sqlPage, null, false);
			addPage((IWizardPage) sqlPage);
			addPage((IWizardPage) new EclipseWorkSQLJoinPage(sqlPage, null, false));
			addPage((IWizardPage) new EclipseWorkSQLWherePage(sqlPage, null, false));
			addPage((IWizardPage) new EclipseWorkSQLOrderByPage(sqlPage, null, false));
			addPage((IWizardPage) new EclipseWorkSQLCountSumPage(sqlPage, null, false, aliasPage));
			addPage((IWizardPage) aliasPage);
		}
		// This is read after the SQL pages are added, so the model page follows them.
		modelElement = WizardHelper.wizards.getWizardModelPage();
		if (modelElement != null) {
			typePage = new EclipseWorkTypePage(modelElement.getDescription(), modelElement.isRequired(), modelElement.getImage());
			addPage((IWizardPage) typePage);
		}
		// Component pages land between the type page and the variables page.
		WizardHelper.addComponentPages();
		if (WizardHelper.wizards.getWizardVariablesPage() != null) {
			addPage((IWizardPage) new EclipseWorkVariablesPage(WizardHelper.wizards.getWizardVariablesPage()));
		}
	}

	/**
	 * Lets callers that know only IEWWizardPage add pages. The page must also be an IWizardPage,
	 * or the cast throws ClassCastException.
	 */
	public void addPage(IEWWizardPage page) {
		addPage((IWizardPage) page);
	}

	/**
	 * Keeps only the pages that implement IEWWizardPage, in page order, and drops plain JFace
	 * pages. The result is an empty array when there are none.
	 */
	public IEWWizardPage[] getWizardPages() {
		IWizardPage[] pages = getPages();
		List list = new ArrayList();
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] instanceof IEWWizardPage) {
				list.add(pages[i]);
			}
		}
		return (IEWWizardPage[]) list.toArray(new IEWWizardPage[list.size()]);
	}

	public Map putValuesToVelocityContext() {
		return WizardHelper.putVariablesToVelocityContext();
	}

	public boolean validatePages() {
		return WizardHelper.validatePages();
	}

	public boolean canFinish() {
		return WizardHelper.canFinish();
	}

	/**
	 * With several models in pattern mode, the templates get the list of models as "model".
	 */
	public boolean performFinish() {
		Object model = null;
		// A pattern list is passed only when both the model element and the type page say pattern.
		// Otherwise model stays null. The list is a new copy of the type map's values.
		if (typePage != null && modelElement.isPatternModel() && typePage.isPatternModel()) {
			model = new ArrayList(typePage.getMapType().values());
		}
		// Finish succeeds, and the dialog may close, only when WizardHelper.finish returns a
		// non-null result.
		return WizardHelper.finish(model) != null;
	}

	/**
	 * Nothing opens when the wizard file could not be read.
	 */
	public void start() {
		if (WizardHelper.wizards == null) {
			return;
		}
		new WizardDialog(EclipseWorkPlugin.getShell(), this).open();
	}
}
