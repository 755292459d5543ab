package org.eclipse.eclipsework.core.jdom.element.category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.eclipsework.core.util.KeyValuePair;
import org.eclipse.eclipsework.views.TemplatesView;
import org.jdom.Element;

/**
 * This class represents a category (to wizard).
 */
public class CategoryElement extends Element {

	private static final long serialVersionUID = 6061351432932727695L;

	/**
	 * Name of the category
	 */
	private String categoryName;

	/**
	 * List of wizards in the category. This is a list of wizard names.
	 */
	private List wizards;

	/**
	 * List of categories in the category. This is a list of categories.
	 */
	private List categories;

	/**
	 * The node of this category in the Templates view, with a child per wizard.
	 */
	private TemplatesView.TreeParent treeParent;

	/**
	 * Built on first use, so the category and its subcategories share one node.
	 */
	public TemplatesView.TreeParent getTreeParent() {
		if (treeParent == null) {
			treeParent = new TemplatesView.TreeParent(categoryName);
			Iterator iter = getWizards().iterator();
			while (iter.hasNext()) {
				treeParent.addChild(new TemplatesView.TreeObject(((KeyValuePair) iter.next()).getKey()));
			}
		}
		return treeParent;
	}

	public CategoryElement() {
		super();
	}

	/**
	 * The name is stored twice: as the XML "name" attribute and in categoryName. Later calls to
	 * setCategoryName change only the field.
	 */
	public CategoryElement(String name) {
		super("category");
		setAttribute("name", name);
		this.categoryName = name;
	}

	/**
	 * @return Returns the wizards.
	 */
	public List getWizards() {
		// The list is created on first use, so this never returns null, even after
		// setWizards(null).
		if (this.wizards == null) {
			this.wizards = new ArrayList();
		}
		return this.wizards;
	}

	/**
	 * @param list
	 *            The wizards to set.
	 */
	public void setWizards(List list) {
		// Keeps the given list itself, so later addWizard calls also change the caller's list.
		this.wizards = list;
	}

	/**
	 * @param wizardName
	 *            The wizard to add.
	 */
	public void addWizard(KeyValuePair wizardName) {
		// JDomCategoryReader adds a KeyValuePair of (description, template) for each wizard-def.
		getWizards().add(wizardName);
	}

	/**
	 * @return Returns the categories.
	 */
	public List getCategories() {
		if (this.categories == null) {
			this.categories = new ArrayList();
		}
		return this.categories;
	}

	/**
	 * @param list
	 *            The categories to set.
	 */
	public void setCategories(List list) {
		this.categories = list;
	}

	/**
	 * @param category
	 *            The category to add.
	 */
	public void addCategory(CategoryElement category) {
		getCategories().add(category);
	}

	/**
	 * @return The category name.
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @param string
	 *            The categoryName to set.
	 */
	public void setCategoryName(String string) {
		// Changes only the field. The "name" attribute set by the constructor keeps its old value.
		this.categoryName = string;
	}

}
