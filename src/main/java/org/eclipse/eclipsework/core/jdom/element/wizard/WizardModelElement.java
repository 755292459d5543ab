package org.eclipse.eclipsework.core.jdom.element.wizard;

/**
 * This is the model of the wizard, with its type.
 */
public class WizardModelElement extends EWElement {

	private static final long serialVersionUID = 7492624992538581525L;

	private String type;
	private boolean patternModel; 
	
	/**
	 * Type and patternModel are plain fields and never written to the XML. patternModel defaults
	 * to false.
	 */
	public WizardModelElement() {
		super();
	}
	
	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param string The type to set.
	 */
	public void setType(String string) {
		this.type = string;
	}
	
	/**
	 * @param b The patternModel to set.
	 */
	public void setPatternModel(boolean b) {
		this.patternModel = b;
	}
	
	/**
	 * @return Returns the patternModel.
	 */
	public boolean isPatternModel() {
		return patternModel;
	}

}
