package org.eclipse.eclipsework.util;

/**
 * This is a centralized class for common constants from the EclipseWork plugin.
 * 
 */
public interface EclipseWorkConstants {

	/** Xml check element */
	final public String XML_CHECK_ELEMENT = "check-before-create";

	final public String PACKAGE_NAME = "<package>";

	final public String ACTION_SUFFIX = ".action";

	final public String INPUT_NAME = "input";

	final public String WEBWORK_ICON = "webwork-logo-small.png";

	/**
	 * Editor kinds are told apart by these ints, so the two values must stay distinct.
	 */
	final public int XWORK_EDITOR = 1;

	final public int XWORK_VALIDATOR_EDITOR = 2;

	/**
	 * These are fully qualified class names held as strings, so they must change if those classes
	 * move.
	 */
	final public String ACTION_UPDATE_CLASS = "org.eclipse.eclipsework.jdom.element.xwork.XWorkActionUpdate";

	final public String RESULT_UPDATE_CLASS = "org.eclipse.eclipsework.jdom.element.xwork.XWorkActionResult";

}
