package org.eclipse.eclipsework.core.interfaces.velocity;

/**
 * Represents an attribute.
 *
 */
public interface Attribute {

	/**
	 * Gets the name of this attribute.
	 */
	public String getName();

	/**
	 * Gets the capitalized name of this attribute. (the first letter is
	 * capitalized).
	 */
	public String getCapName();

	/**
	 * Gets the uncapitalized name of this attribute (The first letter is
	 * uncapitalized).
	 */
	public String getUncapName();

	/**
	 * Gets the type of this attribute. [ex: java.lang.String]
	 */
	public String getType();

	/**
	 * Gets the bean to which this attribute belongs to.
	 */
	public Bean getParent();

	/**
	 * Related bean (like a field type). This is only valid if the type is a bean
	 * itself (othewise null is returned).
	 */
	public Bean getBean();

	/**
	 * True if this type is a collection. An attribute is considered a
	 * collection if it ends in [].
	 */
	public boolean isCollection();

	/**
	 * The help for this attribute (will return the help for its type).
	 * 
	 * @return String the help for this attribute.
	 */
	public String getHelp() throws Exception;
}
