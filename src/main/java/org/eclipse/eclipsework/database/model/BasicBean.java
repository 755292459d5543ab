/*
 * Holds one name and derives naming variants from it on every call: capitalized and uncapitalized
 * forms through Commons Lang, and Java and field forms through the project's own StringUtils, so a
 * renamed bean changes all of them at once.
 */
package org.eclipse.eclipsework.database.model;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;

public abstract class BasicBean implements Bean{

	/**
	 * Table/Class/Field name.
	 */
	private String name;

	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public String getCapName(){
		return StringUtils.capitalize(getName());
	}

	public String getUncapName(){
		return StringUtils.uncapitalize(getName());
	}

	public String getJavaName(){
		return new org.eclipse.eclipsework.core.util.StringUtils().getJavaName(getName());
		
	}

	public String getFieldName(){
		return new org.eclipse.eclipsework.core.util.StringUtils().getFieldName(getName());
	}

	
}
