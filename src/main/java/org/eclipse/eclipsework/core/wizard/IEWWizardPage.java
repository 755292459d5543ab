package org.eclipse.eclipsework.core.wizard;

import java.util.Map;

/**
 * This interface defines a controlled wizard page.
 * 
 */
public interface IEWWizardPage  
{
   /**
    * Set the wizard message. 
    * 
    * @param message the message
    */
	public void setErrorMessage(String message);
	/**
	 * Check if the page is required. 
	 * 
	 * @return true - if the page is required
	 */	
	public boolean isRequired();
	/**
	 * Check if page is complete.
	 *  
	 * @return false - if the page not completed. 
	 */	
	public boolean isPageComplete();   
	/**
	 * Set values to veloicity context.
	 * 
	 * @param map the map 
	 */	   
	public void putValuesToVelocityContext(Map map);		
}
