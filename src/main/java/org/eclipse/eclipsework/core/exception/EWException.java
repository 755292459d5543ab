/*
 * Checked exception the wizard-opening code throws, e.g. when the wizard file is missing;
 * constructors mirror Exception's.
 */
package org.eclipse.eclipsework.core.exception;

public class EWException extends Exception {

	private static final long serialVersionUID = -4062893526367991577L;

	public EWException() {
		super();
	}

	public EWException(String message) {
		super(message);
	}

	public EWException(String message, Throwable cause) {
		super(message, cause);
	}

	public EWException(Throwable cause) {
		super(cause);
	}

}
