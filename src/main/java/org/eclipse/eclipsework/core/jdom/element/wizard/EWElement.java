package org.eclipse.eclipsework.core.jdom.element.wizard;

import org.jdom.Element;

/**
 * Base class for the elements inside the wizard.
 */
public abstract class EWElement extends Element {

	private static final long serialVersionUID = -6246818627938646639L;

	/**
	 * Description of the Element
	 */
	protected String description;

	/**
	 * Required parameter of the Element
	 */
	protected boolean required = true;

	/**
	 * Condition to check before showing some part of the wizard.
	 * 
	 * If the condition is not met, the following wizard component will not be shown.
	 */
	protected String condition;
  
  /**
   * Determines the image associated with this component.
   */
  protected String image;
  
	public EWElement() {
		super();
	}

	/**
	 * No tag name is given, and the values are kept only in fields. Nothing is written to the XML
	 * as an attribute or as content.
	 */
	public EWElement(String description, boolean required, String image) {
    super();
    this.description = description;
    this.required = required;
    this.image = image;
	}

	/**
	 * The title becomes the XML tag name of this element.
	 */
	public EWElement(String title) {
		super(title);
	}

	/**
	 * Name and label are written as XML attributes. Description and image stay unset, and required
	 * keeps its default of true.
	 */
	public EWElement(String title, String name, String label) {
		super(title);
		setAttribute("name", name);
		setAttribute("label", label);
	}

	/**
	 * Adds a string (in the text) with a given name (in the tag)
	 */
	protected void addString(String name, String value) {
	
		// Each call appends a new child element, so calling twice with the same name gives two
		// elements.
		Element titleE = new Element(name);
		titleE.addContent(value);
		addContent(titleE);
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return Returns the required.
	 */
	public boolean isRequired() {
		return required;
	}
	/**
	 * @param string The description to set.
	 */
	public void setDescription(String string) {
		// Updates only the field. A description child written by a subclass constructor stays as
		// it was.
		description = string;
	}
	/**
	 * @param b The required to set.
	 */
	public void setRequired(boolean b) {
		// Updates only the field. A "required" attribute written by a subclass constructor is not
		// changed.
		required = b;
	}

	/**
	 * @return Returns the condition.
	 */
	public String getCondition() {
		return condition;
	}
	/**
	 * @param condition The condition to set.
	 */
	public void setCondition(String condition) {
		this.condition = condition;
	}
  
  public void setImage(String image) {
    this.image = image;
  }
  public String getImage() {
    return this.image;
  }
}
