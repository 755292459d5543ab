/*
 * Holds the shared XML element name check-before-create.
 */
package org.eclipse.eclipsework.core;

public class EWConstants {
	
	public static final String XML_CHECK_ELEMENT="check-before-create";

	}
