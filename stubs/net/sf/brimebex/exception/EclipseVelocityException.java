/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.exception;

/**
 * Failure producing the source of a file from a template.
 */
public class EclipseVelocityException extends EclipseException {

	public EclipseVelocityException(String message) {
		super(message);
	}

	public EclipseVelocityException(String message, Throwable cause) {
		super(message, cause);
	}

	public EclipseVelocityException(Throwable cause) {
		super(cause);
	}
}
