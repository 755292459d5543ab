package org.eclipse.eclipsework.core.wizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.eclipsework.core.wizard.ui.IComponent;
import org.eclipse.eclipsework.core.wizard.ui.validator.ValidateExtension;
import org.eclipse.eclipsework.core.wizard.ui.validator.ValidateRequired;

/**
 * This class is responsible for managing Wizard Components
 * 
 */
public class ComponentPageHelper
{
   /**
    * Filled by drawComponents in draw order; the same list is handed to each component's draw
    * call, so a component sees itself and every component drawn before it.
    */
   private List componentsList = null;
   private IEWWizardPage wizardPage = null;

   /**
    * The constructor
    * 
    * @param page the wizard page
    */
   public ComponentPageHelper(IEWWizardPage page)
   {
      this.wizardPage = page;
      componentsList = new ArrayList();  
   }
   
   /**
    * Put the values of the wizard to veloicity context
    * 
    * @param map the veloicity context map
    */
   public void putValuesToVelocityContext(Map map)
   {
      // Only enabled IComponent entries write to the map; other entries, such as labels, add
      // nothing, and a String entry throws.
      Iterator iter = componentsList.iterator();
      while(iter.hasNext())
      {
         Object component = iter.next();
         if(component instanceof IComponent && ((IComponent)component).isEnabled())
         {
            ((IComponent)component).putValuesToVelocityContext(map);
         }
         else
         if(component instanceof String)
         {
            throw new RuntimeException("Please, report this bug!");
         }
         //nothing to do if it is a label
      }
   }

   /**
    * Check if page is complete
    * 
    * @return boolean - is complete?
    */
   public boolean isPageComplete()
   {
      // The page counts as complete unless a component fails. A failure is a required component
      // that is incomplete, checked only when the page itself is required, or an extension
      // component whose typed extension is not allowed. The first failure stops the scan.
      boolean completed = true;
      /* Evaluate required components */
      boolean validateRequired = true;  
      if(!wizardPage.isRequired())
      {
         validateRequired = false;
         completed = true;
      }
      
      if(componentsList == null)
      {
         validateRequired = false;
         completed = true;
      }
      
      Iterator iter = componentsList.iterator();
      while(iter.hasNext())
      {
         Object o = iter.next();
         // Entries that are not IComponent, such as labels, never affect completion.
         if(!(o instanceof IComponent))
         {
            continue;
         }
         IComponent component = (IComponent) o;
         /* required */
         /* && if component is editable */
         /* && value is empty */
         if(validateRequired &&
               component instanceof ValidateRequired &&
               !((ValidateRequired)component).isComplete(wizardPage))
         {
            completed = false;
            break;
         }
         else
         /* Requires extension */
         if(component instanceof ValidateExtension)
         {
            // validateExtension also sets or clears the page error message.
            boolean extensionOK = validateExtension(
                  ((ValidateExtension)component).getExtensions(),
                  ((ValidateExtension)component).getTextWithExtension());
            if(!extensionOK)
            {
               completed = false;
               break;
            }            
         }
      }
      return completed;
   }

   /**
    * Validate the page
    * 
    * @return the error message
    */
   public StringBuffer validatePage()
   {
      // Clears the previous message first, so a page that now passes shows no old error.
      wizardPage.setErrorMessage(null);
      StringBuffer sb = new StringBuffer();

      Iterator iter = componentsList.iterator();
      while(iter.hasNext())
      {
         Object component = iter.next();
         // Disabled components are skipped, and so are ValidateRequired components that are not
         // required.
         if(!(component instanceof IComponent) || !((IComponent)component).isEnabled())
         {
            continue;
         }
         if((component instanceof ValidateRequired) && 
               !(((ValidateRequired)component).isRequired()))
         {
            continue;
         }
         //validate every component to decide if page is complete
         {
            StringBuffer sbError = ((IComponent)component).validate();
            if(sbError != null)
            {
               // Messages are joined with CRLF and have no leading separator; errors "A" and "B"
               // give "A\r\nB".
               if(sb.length() > 0)
               {
                  sb.append("\r\n");
               }
               sb.append(sbError);
            }
         }
      }

      // Returns null, not an empty buffer, when every component passed.
      if(sb.length() > 0)
      {
         wizardPage.setErrorMessage(sb.toString());
         return sb;
      }
      return null;
   }  
   
   /**
    * Validates an extension
    * @param extensions extension
    * @param text text
    * @return boolean - is valid?
    */

   public boolean validateExtension(String extensions, String text)
   {
      // An empty extension list or a text containing "$" passes without touching the error
      // message.
      if(StringUtils.isNotEmpty(extensions) && text.indexOf("$") == -1)
      {
         // Only the first dot counts, so the extension is everything after it: "a.tar.gz" gives
         // "tar.gz", and that whole string must be in the parsed list. A text with no dot passes.
         int index = StringUtils.indexOfAny(text, new String[]{"."});
         if(index != -1)
         {
            String typedExtension = StringUtils.substring(text, index + 1);
            List parsedList = Utils.parseList(extensions);
            
            if(!parsedList.contains(typedExtension))
            {
               wizardPage.setErrorMessage(new StringBuffer("The extension \"")
                     .append(typedExtension).append("\" is not allowed!").toString());
               return false;
            }
            else
            { 
               wizardPage.setErrorMessage(null);
               return true;
            }
         }
         else
         {
            wizardPage.setErrorMessage(null);
            return true;
         }
      }
      return true;
  }

   /**
    * Draw components list.
    * 
    * @param containerSWTSwing the container
    * @param UIComponents the list with the components to be drawn
    */
   public void drawComponents(Object containerSWTSwing, List UIComponents)
   {
      Iterator iter = UIComponents.iterator();
      while(iter.hasNext())
      {
         // Every entry must be an IComponent or the cast throws. The component is added before
         // draw, so it is already in the list it receives.
         IComponent component = (IComponent) iter.next();
         componentsList.add(component);
         component.draw(containerSWTSwing, componentsList, wizardPage);
      }
   }
}
