package org.eclipse.eclipsework.views;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.jdom.element.category.CategoryElement;
import org.eclipse.eclipsework.core.jdom.parser.JDomCategoryReader;
import org.eclipse.eclipsework.core.util.KeyValuePair;

/**
 * Finds and reads the wizards file of the Templates view.
 */
public class TemplatesViewReader {

	/**
	 * The configuration names the wizards file: the given file when its path is absolute (a
	 * custom plug-in's own wizards.xml), otherwise the one chosen in the preferences.
	 */
	public InputStream getWizardConfigurationStream(String wizardConfigFile) {
		String path = new File(wizardConfigFile).isAbsolute() ? wizardConfigFile
				: EclipseWorkPlugin.getPreferenceProperty(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE);
		return new ByteArrayInputStream(path.getBytes());
	}

	public File getFileWizardsXML(InputStream in) throws Exception {
		String path = new BufferedReader(new InputStreamReader(in)).readLine();
		File file = new File(path == null ? "" : path);
		if (!file.isFile()) {
			throw new EWException("Wizards file not found: '" + file.getPath() + "'. Choose it in Window > Preferences > EclipseWork.");
		}
		return file;
	}

	/**
	 * The categories of the wizards file; wizardsMap gets each wizard's label mapped to its wizard
	 * file.
	 */
	public List createCategories(InputStream in, File file, Map wizardsMap) throws Exception {
		List categories = JDomCategoryReader.getCategories(file, in);
		addWizards(categories, wizardsMap);
		return categories;
	}

	private void addWizards(List categories, Map wizardsMap) {
		for (Iterator iter = categories.iterator(); iter.hasNext();) {
			CategoryElement category = (CategoryElement) iter.next();
			for (Iterator iterWizards = category.getWizards().iterator(); iterWizards.hasNext();) {
				KeyValuePair wizard = (KeyValuePair) iterWizards.next();
				wizardsMap.put(wizard.getKey(), wizard.getValue());
			}
			addWizards(category.getCategories(), wizardsMap);
		}
	}
}
