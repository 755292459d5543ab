package org.eclipse.eclipsework.core.wizard;

import java.util.List;

/**
 * This interface defines a wizard page which has a Component composite drawing
 * that components in the UI
 *
 */
public interface IEWComponentWizardPage extends IEWWizardPage
{

   /**
    * Set an Component Page Helper for the page. 
    * 
    * @param helper the page helper
    */
   public void setComponentPageHelper(ComponentPageHelper helper);
   /**
    * Return an Component Page Helper for the page. 
    * 
    * @return helper the page helper
    */
   public ComponentPageHelper getComponentPageHelper();
   /**
    * Return an uicomponent list. 
    * 
    * @return a list - the list of components
    */
   public List getUIComponents();
   
   /**
    * Return a condition for displaying the page. 
    * 
    * @return the condition
    */   
   public String getCondition();
}
