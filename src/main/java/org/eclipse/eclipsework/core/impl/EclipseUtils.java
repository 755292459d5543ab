/*
 * Sends user-facing messages to dialogs and diagnostic messages to the error log, choosing the
 * target from a message-type code defined on the implemented interface.
 */
package org.eclipse.eclipsework.core.impl;

import net.sf.brimebex.EclipseErrorLogUtil;
import net.sf.brimebex.EclipseMessageUtils;

import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.jface.dialogs.MessageDialog;

public class EclipseUtils implements IEWUtils {
	
	public EclipseUtils(){}
	
	/**
	 * Info and warning open dialogs titled with the plugin name on the plugin shell, errors go
	 * through a shared helper, and any other type code does nothing.
	 */
	public void showMessage(String message, int messageType) {
		
		switch (messageType) {
		case INFO_MESSAGE:
			MessageDialog.openInformation(EclipseWorkPlugin.getShell(),"EclipseWork",message);
			break;
		case WARNING_MESSAGE:
			MessageDialog.openWarning(EclipseWorkPlugin.getShell(),"EclipseWork",message);
			break;
		case ERROR_MESSAGE:
			EclipseMessageUtils.showError(message);
			break;
		}
	}
	
	/**
	 * An Exception is logged with its stack trace whatever the type code; a String is logged at
	 * the level the code picks; any other object, including null, is dropped.
	 */
	public void logMessage(Object message,int messageType){
		
		if(message instanceof Exception)
			EclipseErrorLogUtil.logStackTrace((Exception)message);
		else if(message instanceof String)
			switch (messageType) {
			case INFO_MESSAGE:
				EclipseErrorLogUtil.logInfo((String)message);
				break;
			case WARNING_MESSAGE:
				EclipseErrorLogUtil.logWarning((String)message);
				break;
			case ERROR_MESSAGE:
				EclipseErrorLogUtil.logError((String)message);
				break;
			}
	}
}
