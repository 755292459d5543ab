package org.eclipse.eclipsework.core.wizard.xml;

import java.util.List;

/**
 * An xml-update of the wizard: the elements to add to a project XML file. The file is a key of
 * the context whose value is the file's path, or a project property of that name.
 */
public class XMLUpdate extends Conditions {

	private String fileToUpdate;

	private List elements;

	/**
	 * className names a custom update class; none is used by the generator.
	 */
	public XMLUpdate(String fileToUpdate, String className) {
		this.fileToUpdate = fileToUpdate;
	}

	public String getFileToUpdate() {
		return fileToUpdate;
	}

	public List getElements() {
		return elements;
	}

	public void setElements(List elements) {
		this.elements = elements;
	}
}
