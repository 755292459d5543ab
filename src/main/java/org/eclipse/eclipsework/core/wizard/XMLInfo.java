/*
 * Cache entry holding a parsed document, its source file and the stream it was read from.
 */
package org.eclipse.eclipsework.core.wizard;

import java.io.InputStream;

import org.eclipse.eclipsework.core.interfaces.resources.IFile;
import org.jdom.Document;

class XMLInfo {
	IFile xmlFile;
	Document document;
	InputStream inputStream;

	XMLInfo(Document document, IFile xmlFile, InputStream inputStream) {
		this.document = document;
		this.xmlFile = xmlFile;
		this.inputStream = inputStream;
	}
}
