package org.eclipse.eclipsework.core.jdom.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.eclipsework.core.jdom.element.category.CategoryElement;
import org.eclipse.eclipsework.core.util.KeyValuePair;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class parses the category file and creates a list of CategoryElements from it.
 * 
 */
public class JDomCategoryReader {

	/**
	 * The file is used only to resolve file children of the root. Pass null to ignore them.
	 * Categories from referenced files come before the ones declared inline.
	 */
	public static List getCategories(final File file, InputStream in) throws Exception {

		// Jdom
		SAXBuilder builder = new SAXBuilder();
		builder.setValidation(false);

		/* External entities and the DTD are not loaded. */
		builder.setEntityResolver(new EntityResolver() {

			// Every entity, including the DTD, resolves to empty input, so nothing is read from
			// disk or the network.
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = builder.build(in);
		Element root = doc.getRootElement();
		List categories = new ArrayList();
		loadFiles(file, root, categories);

		Iterator iter = root.getChildren("category").iterator();
		while (iter.hasNext()) {
			Element category = (Element) iter.next();
			categories.add(getCategory(category));
		}
		return categories;
	}

	/**
	 * This method adds categories that are inside files to the categories specified
	 * in the parameter. The files are resolved relative to the parent directory of
	 * the given file.<br><br>
	 * 
	 * Format (children of the root element):<br><br>
	 * 
	 * &lt;file>path-to-the-file&lt;/file><br>
	 * <br>
	 * Other option is: 
	 * <br><br>
	 * &lt;file name="path-to-the-file"/><br>
	 * <br>
	 * or<br>
	 * <br>
	 * &lt;file path="path-to-the-file"/><br>
	 */
	private static void loadFiles(final File file, Element root, List categories) throws Exception, FileNotFoundException {
		if (file != null) {
			List files = root.getChildren("file");
			if (files != null && files.size() > 0) {
				Iterator iter = files.iterator();
				while (iter.hasNext()) {
					Element fileElement = (Element) iter.next();
					String text = fileElement.getText();
					// Text that is empty or only whitespace falls back to the "name" attribute,
					// and then to the "path" attribute.
					if (text == null || text.trim().length() == 0) {
						text = fileElement.getAttributeValue("name");
					}
					if (text == null) {
						text = fileElement.getAttributeValue("path");
					}
					// The path is relative to the including file's directory. If that file has no
					// parent, the path is taken as given, relative to the working directory.
					File fileFile = new File(file.getParent(), text);
					// A null file is passed here, so file elements inside the included file are
					// not followed. Inclusion goes only one level deep.
					InputStream in = new FileInputStream(fileFile);
					List list;
					try {
						list = getCategories(null, in);
					} finally {
						in.close();
					}
					if (list != null && list.size() > 0) {
						categories.addAll(list);
					}
				}
			}
		}
	}

	/**
	 * Recursively gets the categories and its sub-categories
	 */
	private static CategoryElement getCategory(Element category) {
		// The "name" attribute may be absent, which leaves the category name null.
		CategoryElement c = new CategoryElement(category.getAttributeValue("name"));

		Element wizard = category.getChild("wizards");
		if (wizard != null) {
			Iterator iterWizardsRefs = wizard.getChildren("wizard-def").iterator();
			while (iterWizardsRefs.hasNext()) {
				Element wizardRef = (Element) iterWizardsRefs.next();
				c.addWizard(new KeyValuePair(wizardRef.getAttributeValue("description"), wizardRef.getAttributeValue("template")));
			}
		}

		Iterator iterCategories = category.getChildren("category").iterator();
		while (iterCategories.hasNext()) {
			Element subCategory = (Element) iterCategories.next();
			// Recurses only into direct category children, so the tree mirrors the XML nesting.
			c.addCategory(getCategory(subCategory));
		}
		return c;
	}
}
