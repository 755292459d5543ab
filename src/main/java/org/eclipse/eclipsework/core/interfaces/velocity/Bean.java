package org.eclipse.eclipsework.core.interfaces.velocity;

import java.util.List;

import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.resources.IPackage;

/**
 * A Bean represents a bean interface/class inside the code and may be used in
 * the velocity templates for obtaining info on the code itself!
 * 
 */
public interface Bean {

	/**
	 * Sets the name of the bean -- may be the full qualified name or the
	 * capitalized name of the bean (java will ignore that). So, the most
	 * uncapitalized letter name will be obtained from the last letter name char
	 * until the first capitalized char.
	 * 
	 * E.g.: name = myBeanClass -> getUncapName() -> myBeanClass name =
	 * myLittleBeanClass -> getUncapName() -> myBeanClass (note that Little is
	 * ignored, as we search backwards and finished on m)
	 * 
	 * E.g.: name = org.eclipse.eclipsework.core.core.core.Bean -> getUncapName() ->
	 * bean
	 */
	public void setName(String name);

	/**
	 * Gets the name of the bean. the same as {@link #setName(String)}.
	 * 
	 * E.g.: name = mySimpleBean
	 * 
	 * E.g.: name = org.eclipse.eclipsework.core.core.core.Bean -> getName() ->
	 * Bean
	 */
	public String getName();

	/**
	 * Gets the capitalized name for the bean.
	 * 
	 * E.g.: name = mySimpleBean -> getCapName() -> MySimpleBean;
	 * 
	 * E.g.: name = org.eclipse.eclipsework.core.core.core.Bean -> getCapName() ->
	 * Bean
	 */
	public String getCapName();

	/**
	 * Gets the most uncapitalized letter name will be obtained from the last
	 * letter name char until the first capitalized char.
	 * 
	 * RESTRICTION: If this bean is parsed (from repository) and you have no
	 * tokens in the capitalized name, this function will not work!
	 * 
	 * E.g.: name = MyBeanClass -> getUncapName() -> myBeanClass. To use this
	 * section, we had to have tokens, in this case, we would have the tokens: 1st
	 * token -> My 2nd token -> Bean 3rd token -> Class
	 * 
	 * E.g.: name = LittleBigeLittle - > getUncapName() -> BigeLittle.
	 * 
	 * E.g.: name = ALBABeleza - > getUncapName() -> Beleza (note that you might
	 * not expect that, but the algorithm is: search backwards and break when
	 * another upper case is found)
	 */
	public String getUncapName();

	/**
	 * Gets the java name of the bean.
	 */
	public String getJavaName();

	/**
	 * Gets the name of the bean to be used as a field name.
	 */
	public String getFieldName();

	/**
	 * Gets the name of the bean with the package name.
	 * 
	 * E.g.: name = org.eclipse.eclipsework.core.core.core.Bean -> getFullyName() ->
	 * org.eclipse.eclipsework.core.core.core.Bean
	 */
	public String getFullyName();

	/**
	 * @return a list of fields in the format String[] {type, name}
	 */
	public List getFields();

	/**
	 * Creates a method with the given signature and the source (if
	 * possible/choose what to do in the wizard (checking for the field and
	 * adding it to the mapping) )
	 * 
	 * E.g.: setInteger(java.lang.Integer).
	 * 
	 * @throws EWException
	 */
	public void createMethod(String signature) throws EWException;

	/**
	 * Creates a field with the given specification.
	 * 
	 * The format is:
	 * 
	 * [name] || [name:type]
	 * 
	 * When only the name is passed, type is java.lang.Object
	 * 
	 * Checks for the existence of the field and in the wizard (chooses what to
	 * do if the field already exists)
	 * 
	 * @throws EWException
	 */
	public void createField(String signature) throws EWException;

	/**
	 * @param fromTypeComponent
	 *            The fromTypeComponent to set.
	 */
	public void setFromTypeComponent(boolean fromTypeComponent);

	/**
	 * @return The package of this bean.
	 */
	public String getPackage();

	/**
	 * @return Returns the package as a file.
	 */
	public IPackage getPackageResource();

	/**
	 * organizes the imports of this file.
	 */
	public void organizeImports();

	/**
	 * The help for this bean.
	 * 
	 * @return String the help for this bean.
	 */
	public String getHelp() throws Exception;

}
