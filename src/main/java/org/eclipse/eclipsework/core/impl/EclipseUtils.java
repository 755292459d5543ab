package org.eclipse.eclipsework.core.impl;

import net.sf.brimebex.EclipseErrorLogUtil;
import net.sf.brimebex.EclipseMessageUtils;

import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.jface.dialogs.MessageDialog;

public class EclipseUtils implements IEWUtils {
	
	public EclipseUtils(){}
	
	// messageType: 1 = info, 2 = warning, 3 = error
	public void showMessage(String message, int messageType) {
		
		// Any other messageType shows nothing. Errors go through the shared helper instead of a
		// MessageDialog.
		switch (messageType) {
		case 1:
			MessageDialog.openInformation(EclipseWorkPlugin.getShell(),"EclipseWork",message);
			break;
		case 2:
			MessageDialog.openWarning(EclipseWorkPlugin.getShell(),"EclipseWork",message);
			break;
		case 3:
			EclipseMessageUtils.showError(message);
			break;
		}
	}
	
	/**
	 * Exceptions are logged with their stack trace whatever messageType is. Other non-String
	 * objects, and null, are dropped without a log entry.
	 */
	public void logMessage(Object message,int messageType){
		
		if(message instanceof Exception)
			EclipseErrorLogUtil.logStackTrace((Exception)message);
		else if(message instanceof String)
			switch (messageType) {
			case 1:
				EclipseErrorLogUtil.logInfo((String)message);
				break;
			case 2:
				EclipseErrorLogUtil.logWarning((String)message);
				break;
			case 3:
				EclipseErrorLogUtil.logError((String)message);
				break;
			}
	}
}
