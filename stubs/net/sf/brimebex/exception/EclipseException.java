/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.exception;

/**
 * Checked exception of the helper library.
 */
public class EclipseException extends Exception {

	public EclipseException(String message) {
		super(message);
	}

	public EclipseException(String message, Throwable cause) {
		super(message, cause);
	}
}
