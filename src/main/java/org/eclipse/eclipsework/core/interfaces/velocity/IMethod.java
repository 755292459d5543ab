package org.eclipse.eclipsework.core.interfaces.velocity;

/**
 * The representation of a method for code-analysis.
 *
 */
public interface IMethod {

	/**
	 * getName
	 * 
	 * Gets the completed name of this method (with parameters and type)
	 * 
	 * @return String name of the method. EG: void getName(java.
	 */
	public String getName();

	/**
	 * Gets the name in capitalized form to be used as a set for property (set may
	 * be in form like setName / getName or it may be newName(java.lang.String)
	 * still, it would be set).
	 * 
	 * EG: newName(java.lang.String)
	 * 
	 * @return name without get.
	 */
	public String getNameWithoutGet();

	/**
	 * Gets the name in uncapitalized form to be used as a get for property (set
	 * may be in form like setName / getName or it may be newName(java.lang.String)
	 * still, it would be get).
	 * 
	 * EG: java.lang.String name(java.lang.String)
	 * 
	 * @return name without set.
	 */
	public String getNameWithoutSet();

	/**
	 * @return the exceptions declared for this function (in the name).
	 * 
	 *         if we have void getName(java.lang.String) throws Exceptions return:
	 * 
	 *         {Exceptions}
	 */
	public String[] getExceptions() throws Exception;

	/**
	 * 
	 * @return the parameters (with name/type). For the example return a String
	 *         with
	 * 
	 *         {name, java.lang.String}
	 */
	public String[] getParameters() throws Exception;

	/**
	 * Only the names of the parameters. Example: for newName(java.lang.String)
	 * return
	 * 
	 * {name}
	 */
	public String[] getParametersNames() throws Exception;

	/**
	 * Only the types related to the parameters. Example: for
	 * newName(java.lang.String, int) return
	 * 
	 * {java.lang.String, int}
	 */
	public String[] getParametersTypes() throws Exception;

	/**
	 * The return type.
	 * 
	 * Ex: void getName(java.lang.String) -> return void
	 */
	public String getReturn() throws Exception;

	/**
	 * Gets the name without the return type!
	 * 
	 * Example: for newName(java.lang.String) return newName(java.lang.String)
	 */
	public String getSignature() throws Exception;

	/**
	 * Gives the source of this method as text. Like the other accessors, it is declared to throw
	 * Exception, so template code must be ready for a failure here.
	 */
	public String getSource() throws Exception;

	/**
	 * True if this method is a constructor. It is declared to throw Exception rather than simply
	 * return a boolean, so callers must handle failure too.
	 */
	public boolean isConstructor() throws Exception;

	/**
	 * The help for this method (will return the help for its return type).
	 * 
	 * @return String the help for this method.
	 */
	public String getHelp() throws Exception;
}
