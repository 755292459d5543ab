/*
 * Adapts a JDT field to the template Attribute interface and pairs it with the Bean that owns it.
 * Names and types come from the IField, with the type made readable through EclipseTypesUtil.
 * getBean resolves the field's type to another Bean in the workspace, and isPojo and getFK repeat
 * that resolution on every call.
 */
package org.eclipse.eclipsework.core.impl.wizard.model.java;

import net.sf.brimebex.core.EclipseJavaUtils;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.interfaces.velocity.Attribute;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class Field implements Attribute {

	private IField field = null;
	private Bean parent;

	public Field(IField field,Bean parent) {
		this.field = field;
		this.parent = parent;
	}

	public IType getDeclaringType() {
		return field.getDeclaringType();
	}
	public int getElementType() {
		return field.getElementType();
	}
	public String getSource() throws JavaModelException {
		return field.getSource();
	}
	public String getTypeSignature() throws JavaModelException {
		return EclipseTypesUtil.getDescription(field.getTypeSignature());
	}
	public String getName() {
		return field.getElementName();
	}

	public String getCapName() {
		return StringUtils.capitalize(this.getName());
	}
	
	public String getUncapName() {
		return StringUtils.uncapitalize(this.getName());
	}
	
	public String getJavaName() {
		return new org.eclipse.eclipsework.core.util.StringUtils().getJavaName(this.getName());
	}
	
	public String getFieldName() {
		return new org.eclipse.eclipsework.core.util.StringUtils().getFieldName(this.getName());
	}
	 
	
	/**
	 * Returns null when the type signature cannot be read, after printing the stack trace.
	 */
	public String getType() {
		try {
			return this.getTypeSignature();
		} catch (JavaModelException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String toString() {
		return this.getName();
	}

	public IField getField() {
		return field;
	}
	
	public Bean getParent() {
		return parent;
	}
	
	/**
	 * A qualified type name that contains "java." gives null at once. Any other qualified name is
	 * looked up as written, and a lookup error is printed and leaves it unresolved. The result is
	 * wrapped in a new Type, or is null when nothing resolved.
	 */
	public Bean getBean() {
		IType type = null;
		Object object = null;
		try {
			String signature = this.getTypeSignature();
			if (signature != null && signature.indexOf(".") != -1) {
				if (signature.indexOf("java.") != -1) {
						return null;
				} 
				else {
					try {
						object = EclipseJavaUtils.getITypeByName(signature);
						if (object instanceof IType) {
							type = (IType) object;
						}
					} catch (Exception e) {
						System.err.println(e.getMessage());
					}
				}
			}
			// A name not resolved above is looked up in the parent's package, unless that is a java.* one.
			if (type == null) {
				try {
					String pack = this.parent.getPackage();
					if (pack.indexOf("java.") == -1) {
						// For example, type "Address" with parent package "shop.model" is looked
						// up as "shop.model.Address".
						type = EclipseJavaUtils.getITypeByName(pack + "." + this.getType());
					} else {
						return null;
					}
				} catch (RuntimeException e) {
					System.err.println(e.getMessage());
					return null;
				}
			}
			
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
		
		return type != null ? new Type(type) : null;
	}
	public boolean isPojo() {
		if (this.getBean() != null) {
			return true;
		} 
		return false;
	}
	public Bean getFK() {
		return this.getBean();
	}
	
	/**
	 * Compares the readable type, ignoring case, with "Collection", "Set" and "List" only, so a
	 * qualified name such as "java.util.List" gives false.
	 */
	public boolean isCollection() {
		boolean b = false;
		try {
			String type = this.getType();
			b = StringUtils.equalsIgnoreCase(type,"Collection") || StringUtils.equalsIgnoreCase(type,"Set") || StringUtils.equalsIgnoreCase(type,"List");
		}catch(Exception ex) {
			b = false;
		}
		return b;
	}
	
	public Bean getJavaClass() {
		// Drops the last character of the field name and capitalises the rest as a class name in
		// the parent's package, e.g. "orders" gives "Order".
		return new Type(StringUtils.capitalize(this.getName().substring(0,this.getName().length() - 1)),this.getParent().getPackage(),null);
	}
	
	/**
	 * Returns the accessor signatures as CRLF-separated text.
	 */
	public String getHelp() throws Exception {
		StringBuffer sb = new StringBuffer();
		
		sb.append("public String getName();");
		sb.append("\r\n");
		sb.append("public String getCapName();"); 
		sb.append("\r\n"); 
		sb.append("public String getUncapName();"); 
		sb.append("\r\n"); 
		sb.append("public String getType();"); 
		sb.append("\r\n"); 
		sb.append("public Bean getParent();"); 
		sb.append("\r\n"); 
		sb.append("public Bean getBean();"); 
		sb.append("\r\n"); 
		sb.append("public boolean isCollection();"); 
		sb.append("\r\n"); 
		
		return sb.toString();
	}

}
