package org.eclipse.eclipsework;

/**
 * Constants of the plug-in: the Webwork versions of the view menu and the wizard modes of the
 * Templates view actions (1 is the standard mode).
 */
public interface IEclipseWorkPlugin {

	public static final String WEBWORK_VERSION_15 = "1.5";
	public static final String WEBWORK_VERSION_16 = "1.6";

	public static final int MODE_CUSTOM_WIZARD = 2;
	public static final int MODE_SQL_WIZARD = 3;
}
