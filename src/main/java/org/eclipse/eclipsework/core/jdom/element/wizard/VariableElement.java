package org.eclipse.eclipsework.core.jdom.element.wizard;

import java.util.ArrayList;
import java.util.List;

public class VariableElement extends EWElement {

	private static final long serialVersionUID = -7333942688231641122L;

	/**
	 * The variables related to this element.
	 */
	private List columns; //List of String
	
	/**
	 * The value of the variables related to this element.
	 * 
	 * This is a list of Lists. The list of lists contains the values for the variables.
	 */
	private List lines; //List of List of String
	
	/**
	 * Uses the tag name "variables". Description and the lists stay unset until first use.
	 */
	public VariableElement() {
		super("variables");
	}

	public VariableElement(String description) {
		super("variables");
		setDescription(description);
	}

	/**
	 * @return Returns the columns (variables).
	 */
	public List getColumns() {
		// The list is created on first use, so this never returns null.
		if(columns == null){
			columns = new ArrayList();
		}
		return columns;
	}
	
	/**
	 * @return Returns the lines (values).
	 */
	public List getLines() {
		if(lines == null){
			lines = new ArrayList();
		}
		return lines;
	}
	
	/**
	 * @param columns The columns to set.
	 */
	public void setColumns(List columns) {
		// Keeps the given list itself, not a copy.
		this.columns = columns;
	}

	/**
	 * @param variable The variable to add.
	 */
	public void addColumn(String variable) {
		this.getColumns().add(variable);
	}

	/**
	 * @param lineWithValues the values for this line (the order of the values should be the same as 
	 * the order of the columns).
	 */
	public void addLineItems(List lineWithValues) {
		// Values line up by index with getColumns(). Nothing here checks that a line has as many
		// values as there are columns.
		this.getLines().add(lineWithValues);
	}
	
	/**
	 * Lines are not printed. The columns field is printed directly, so it shows null until
	 * getColumns or addColumn has been called.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(" description: ");
		buffer.append(this.description);
		buffer.append(" required: ");
		buffer.append(this.required);
		buffer.append(" variables: ");
		buffer.append(this.columns);
		buffer.append("]");
		return buffer.toString();
	}
	
}
