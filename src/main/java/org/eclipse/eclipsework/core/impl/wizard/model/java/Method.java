/*
 * Adapts a JDT method to the template IMethod interface. Return, parameter and exception types are
 * made readable through EclipseTypesUtil, and getSignature joins them into a one-line declaration.
 * toString uses that declaration and falls back to the bare name when building it throws.
 */
package org.eclipse.eclipsework.core.impl.wizard.model.java;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.interfaces.velocity.IMethod;
import org.eclipse.jdt.core.JavaModelException;

public class Method implements IMethod {

	private org.eclipse.jdt.core.IMethod method;

	public Method(org.eclipse.jdt.core.IMethod method) {
		this.method = method;
	}

	public org.eclipse.jdt.core.IMethod getMethod() {
		return method;
	}

	public String getName() {
		return method.getElementName();
	}

	public String [] getExceptions() throws JavaModelException {
		return this.getArrayWithDescriptions(method.getExceptionTypes());
	}

	/**
	 * Parameter names go through the same translation as types; a name such as "id" matches no key
	 * and comes back unchanged.
	 */
	public String [] getParametersNames() throws Exception {
		return this.getArrayWithDescriptions(method.getParameterNames());
	}

	public String [] getParametersTypes() throws Exception {
		return this.getArrayWithDescriptions(method.getParameterTypes());
	}

	/**
	 * Pairs types and names by index, taking the length from the names array, e.g. types
	 * {"String"} and names {"id"} give {"String id"}.
	 */
	public String [] getParameters() throws Exception {
		String[] names = this.getParametersNames();
		String[] types = this.getParametersTypes();
		String[] parameters = new String[names.length];
		for (int i = 0; i < parameters.length; i++) {
			parameters[i] = types[i] + " " + names[i];
		}
		return parameters;
	}

	public String getReturn() throws JavaModelException {
		return EclipseTypesUtil.getDescription(method.getReturnType());
	}

	/**
	 * Builds "return name(params) throws exceptions", with commas and no spaces between items. For
	 * return "V", parameter type "QString;" named "id" and exception "QException;", a method find
	 * gives "void find(String id) throws Exception". Each call to getParameters or getExceptions
	 * rebuilds its array.
	 */
	public String getSignature() throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append(this.getReturn());
		sb.append(" ");
		sb.append(this.getName());
		sb.append("(");
		if (this.getParameters() != null) {
			for (int i = 0; i < this.getParameters().length; i++) {
				if (i != 0) sb.append(",");
				sb.append(this.getParameters()[i]);
			}
		}
		sb.append(")");
		if (this.getExceptions() != null) {
			for (int i = 0; i < this.getExceptions().length; i++) {
				// " throws " is written only before the first exception, so a method without
				// exceptions ends at ")".
				if (i == 0) sb.append(" throws ");
				if (i != 0) sb.append(",");
				sb.append(this.getExceptions()[i]);
			}
		}
		sb.append("");
		return sb.toString();
	}

	public String getSource() throws JavaModelException {
		return method.getSource();
	}

	public boolean isConstructor() throws JavaModelException {
		return method.isConstructor();
	}

	public String toString() {
		try {
			return this.getSignature();
		} catch (Exception e) {
			return this.getName();
		}
	}

	private String [] getArrayWithDescriptions(String[] names) {
		String[] desc = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			desc[i] = EclipseTypesUtil.getDescription(names[i]);
		}
		return desc;
	}

	public String getNameWithoutGet() {
		// Removes every "get" in the name, not only a leading one, then lowercases the first
		// letter, e.g. "getFirstName" gives "firstName"; getNameWithoutSet does the same for
		// "set".
		return StringUtils.uncapitalize(StringUtils.replace(getName(), "get", ""));
	}
	public String getNameWithoutSet() {
		return StringUtils.uncapitalize(StringUtils.replace(getName(), "set", ""));
	}

	/**
	 * Returns a list of method signatures as CRLF-separated text.
	 */
	public String getHelp() throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("public String getName();");
		sb.append("\r\n");
		sb.append("public abstract String getNameWithoudGet();");
		sb.append("\r\n");
		sb.append("public abstract String getNameWithoutSet();");
		
		sb.append("\r\n");
		sb.append("public abstract String[] getExceptions() throws Exception;");
		sb.append("\r\n");
		sb.append("public abstract String[] getParameters() throws Exception;");
		sb.append("\r\n");
		sb.append("public abstract String[] getParametersNames() throws Exception;");
		sb.append("\r\n");
		sb.append("public abstract String[] getParametersTypes() throws Exception;");
		sb.append("\r\n");
		sb.append("public abstract String getReturn() throws Exception;");
		sb.append("\r\n");
		sb.append("public abstract String getSignature() throws Exception;");
		sb.append("\r\n");
		sb.append("public abstract String getSource() throws Exception;");
		sb.append("\r\n");
		sb.append("public abstract boolean isConstructor() throws Exception;");
		return sb.toString();
	}

}
