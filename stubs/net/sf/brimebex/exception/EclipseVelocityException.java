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
}
