/*
 * Keeps the state of one wizard run in static fields: the parsed wizard description, the wizard
 * object, its folder and mode, and the settings read at finish. init resets that state and parses
 * the file, while EWWizardWrapper assigns the wizard beforehand. finish validates the pages,
 * builds a Velocity context from the auxiliary map, tools, page values and the file's variables,
 * passes it to CodeGenerator.run and caches the result when caching is enabled. getContainer and
 * getFileOutputContainer pick where a generated file goes, falling back to the project or its
 * source folder when a package or folder is not found.
 */
package org.eclipse.eclipsework.core.wizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.interfaces.resources.IFolder;
import org.eclipse.eclipsework.core.interfaces.resources.IPackage;
import org.eclipse.eclipsework.core.interfaces.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.resources.IResource;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardComponentElement;
import org.eclipse.eclipsework.core.jdom.parser.JDomWizardReader;
import org.eclipse.eclipsework.core.util.ParserUtils;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.eclipsework.core.util.VelocityParser;
import org.eclipse.eclipsework.core.wizard.ui.IContainer;
import org.eclipse.eclipsework.core.wizard.xml.VelocityTemplate;
import org.eclipse.eclipsework.core.wizard.xml.XMLWizardWrapper;
import org.eclipse.eclipsework.util.VelocityUtils;

/**
 * This class is responsible for all the process (drawing and running) of Conductor Wizard application
 * 
 * 
 */
public class WizardHelper 
{
   private static final Logger log = Logger.getLogger(WizardHelper.class);
   /**
    * Null before init, after a parse that throws, and when the reader returns nothing.
    */
   public static XMLWizardWrapper wizards = null;
   public static boolean openAfterFinish = false;
   public static boolean cacheAfterFinish = false;
   public static boolean invalidXMLWizard = false;
   public static String wizardFolder = null;
   public static int mode = IEWWizard.DEFAULT_MODE;
   /**
    * Package-private so EWWizardWrapper can assign it; the page methods here dereference it, so it
    * must be set before they are called.
    */
   static IEWWizard wizard = null;   
      
   /**
    * Generated-file map kept across runs while caching is on; created lazily by getCachedMap.
    */
   private static Map cachedMap = null;
   private static Map auxiliarMap = null;
   
   /**
    * new Boolean(value) is true only for the text "true" in any case, so a null or other setting
    * means false. With caching off the cache is emptied before generation starts.
    */
   private static void initFinish()
   {
      //current wizard's settings
      String value = EclipseWorkFactoryManager.getWorkspaceSettings()
         .getProperty(IWorkspaceSettings.P_CONDUCTOR_OPEN_EDITOR);
      openAfterFinish = (new Boolean(value)).booleanValue();
      
      value = EclipseWorkFactoryManager.getWorkspaceSettings()
         .getProperty(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE);
      cacheAfterFinish = (new Boolean(value)).booleanValue();
      
      if(!cacheAfterFinish)
      {
         getCachedMap().clear();
      }      
   }

   /**
    * Each variable is refreshed from the map's current values, then added under its own name and
    * in an insertion-ordered map under "variables". Because this putAll runs last, a variable
    * named like a page field replaces that field's entry.
    */
   static void putXMLConfigVariables(Map map) 
   {
      Iterator iter = wizards.getVariables().iterator();
      Variable var = null;
      Map varMap = new LinkedHashMap();
      while(iter.hasNext())
      {
         var = (Variable)iter.next();
         varMap.put(var.getName(),var);
         var.updateValuesFromMap(map);
      }
      map.putAll(varMap);
      map.put("variables",varMap);    
   }   

   /**
    * Clears the previous run's state, records the mode and parses the file; an exception marks the
    * file invalid and is logged and shown, and the stream is closed in finally on both paths.
    */
   static void init(File wizardFile, String wizardName, int mode)
   {
      resetStaticVariables();
      wizardFolder = new StringBuffer(ParserUtils.fixBar(wizardFile.getAbsolutePath()))
         .append("/").toString();
      wizardFolder = ParserUtils.getFolderFromPath(wizardName);
      WizardHelper.mode = mode;
      InputStream in = null;
      try
      {
         in = new FileInputStream(wizardFile);
         wizards = JDomWizardReader.getWizard(in, mode);
         if(wizards == null)
         {
            invalidXMLWizard = true;
         }
      }
      catch(Exception e)
      {
         invalidXMLWizard = true;
         log.error(e);
         e.printStackTrace();
         EclipseWorkFactoryManager.getUtils().logMessage(e, IEWUtils.ERROR_MESSAGE);
         EclipseWorkFactoryManager.getUtils()
               .showMessage("The wizard was not initialized correctly! " + e.getMessage(),
               IEWUtils.INFO_MESSAGE);
         return;
      }
      finally
      {
         if(in != null)
         {
            try
            {
               in.close();
            }
            catch (Exception e)
            {
               log.error(e,e);
            }
         }
      }      
   }
   
   /**
    * mode and the wizard object are not reset here, and the cached and auxiliary maps persist
    * between runs.
    */
   private static void resetStaticVariables()
   {
      wizards = null;
      openAfterFinish = false;
      cacheAfterFinish = false;
      invalidXMLWizard = false;
      wizardFolder = null;
   }


   /**
    * Returns the wizard file, if a project is selected and open.
    * 
    * @param wizardPath the path of the wizard file
    * @return the wizard file or null if it was not found
    */
   public static File getFile(String wizardPath)
   {
      // Project checks come first: no selected project, a closed one, or a RuntimeException while
      // checking each show an error and return null before the file is looked up. Only a missing
      // file sets invalidXMLWizard, and the next init clears it.
      try
      {
         IProject project = EclipseWorkFactoryManager.getProject();
         if(project == null)
         {
            EclipseWorkFactoryManager.getUtils().showMessage("Please, Select a project!", 
               IEWUtils.ERROR_MESSAGE);
            return null;
         }
         if(!project.isOpen())
         {
            EclipseWorkFactoryManager.getUtils().showMessage(new StringBuffer("Project ")
                  .append(project.getName())
                  .append(" is closed!")
                  .toString(), 
               IEWUtils.ERROR_MESSAGE);
            return null;
         }
      }
      catch(RuntimeException e)
      {
         EclipseWorkFactoryManager.getUtils().showMessage("Error accessing the selected Java Project",
            IEWUtils.ERROR_MESSAGE);
         return null;
      }
         
      File f = Utils.getFile(wizardPath);
      if(f != null && f.exists())
      {
         return f;
      }
      invalidXMLWizard = true;
      EclipseWorkFactoryManager.getUtils().showMessage(
         new StringBuffer().append("Wizard file: ").append(wizardPath).append(" not found!").toString(),
         IEWUtils.ERROR_MESSAGE);
      return null;      
   }   

   /**
    * Execute the finish action of the wizard.
    * 
    * @return the map of the generated files or null if the wizard not finished.
    */
   public static Map finish()
   {
      return finish(null);
   }

   /**
    * Execute the finish action of the wizard.
    * 
    * @return the map of the generated files or null if the wizard not finished.
    */   
   public static Map finish(Object model)
   {
      try 
      {
         if(wizards == null || wizards.getTemplates() == null)
         {
            return null;
         }
         
         // Validation runs before initFinish, so an invalid page leaves the cache as it was.
         if(!wizard.validatePages())
         {
            return null;
         }
         
         initFinish();
         
         // Later puts override earlier keys: auxiliary entries, then tools, then page values, then
         // file variables and the model; an auxiliary "name" is replaced by a page field "name".
         Map map = new HashMap();
         //put the configuration map first
         map.putAll(getAuxiliarMap());
         VelocityUtils.putToolsToVelocityContext(map);
         //put the wizard fields after, to get the fields values
         map.putAll(wizard.putValuesToVelocityContext());
         
         if(log.isDebugEnabled())
         {
            log.debug(map);
         }
         putXMLConfigVariables(map);

         if(model != null)
         {
            log.debug(new StringBuffer("Putting model: ").append(model).toString());
            map.put("model", model);
         }

         Map finalMap = CodeGenerator.run(map);
         // A non-null result is merged into the cache only with caching on; otherwise the cache is
         // emptied.
         if(cacheAfterFinish && finalMap != null)
         {
            getCachedMap().putAll(finalMap);
         }
         else
         {
            getCachedMap().clear();
         }
         return finalMap;
      }
      catch(Exception e)
      {
         log.error(e,e);
         EclipseWorkFactoryManager.getUtils()
            .showMessage(new StringBuffer("Error: ").append(e.getMessage()).toString(), 
               IEWUtils.ERROR_MESSAGE);
         EclipseWorkFactoryManager.getUtils().logMessage(e, IEWUtils.ERROR_MESSAGE);
      }
      return null;
   }
   
   /**
    * The value and its type are read under containerVariable and containerVariable + "_type", so
    * "pkg" uses keys "pkg" and "pkg_type". The value is also stored as "package" in the map. A
    * null or unknown type returns the project itself.
    */
   private static IResource getFileOutputContainer(Map map, String containerVariable)
   {
      String containerValue = (String)map.get(containerVariable);
      String type = (String)map.get(new StringBuffer(containerVariable)
         .append("_type").toString());
      if(type == null)
      {
         log.warn("The containerType is null.");
      }
      //TODO: fix hardcoded variable
      map.put("package",containerValue);
      
      // A package lookup that throws or returns null falls back to the project's default source
      // folder.
      if(StringUtils.equals(type,IContainer.PACKAGE_TYPE))
      {
         IPackage packageTemp = null;
         try
         {
            packageTemp = EclipseWorkFactoryManager.getProject().getPackage(containerValue);
         }
         catch(Exception e)
         {
            log.error(new StringBuffer("Package Name Error : ").append(containerValue).toString());
         }
         if(packageTemp != null)
         {
            return packageTemp;
         }
         return EclipseWorkFactoryManager.getProject().getSourceFolder();
      }
      else
      if(StringUtils.equals(type,IContainer.FOLDER_TYPE))
      {
         IFolder container = EclipseWorkFactoryManager.getResourceManager().createFolder(containerValue);
         if(container != null)
         {
            return container;
         }
         return EclipseWorkFactoryManager.getProject();
      }
      else
      if(StringUtils.equals(type,IContainer.SOURCE_TYPE) || StringUtils.equals(type,"src"))
      {
         try
         {
            IFolder folder = EclipseWorkFactoryManager.getProject().getSourceFolder(containerValue);
            if(folder != null)
            {
               return folder;
            }
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
         return EclipseWorkFactoryManager.getProject().getSourceFolder();
      }
      else
      {         
         return EclipseWorkFactoryManager.getProject();
      }
   }

   /**
    * A Bean supplies its own package resource. Otherwise a plain variable name without "$" goes
    * through getFileOutputContainer, while an expression is first evaluated against localMap;
    * non-Java output goes to a created folder, and Java output, or a folder creation that threw,
    * resolves a package. The result can be null.
    */
   static IResource getContainer(VelocityTemplate template, Map localMap, 
         Object o, boolean isJavaFile)
   {         
      IResource containerResource = null;
      
      if(o instanceof Bean)
      {
         containerResource = ((Bean)o).getPackageResource();
      }
      else
      {
         String containerVar = template.getContainerVariable(); 
         if(StringUtils.isNotEmpty(containerVar) && 
            containerVar.indexOf("$") == -1)
         {
            containerResource = getFileOutputContainer(localMap, containerVar);
         }
         else
         {
            boolean resourceNotFoud = false;
            String evaluatedPackage = VelocityParser.parser(template.getContainerVariable(),localMap);
            IResource containerTemp;
            if(!isJavaFile)
            {
               //non java files are output in a folder
               try
               {                  
                  containerTemp = EclipseWorkFactoryManager.getResourceManager().createFolder(evaluatedPackage);   
                  if(containerTemp != null)
                  {
                     containerResource = containerTemp;                  
                  }
               }
               catch(Exception e)
               {     
                  log.error(e.getMessage());
                  resourceNotFoud = true;
               }
            }
            
            // A null from createFolder without an exception skips this lookup and leaves the
            // container null.
            if(isJavaFile || resourceNotFoud)
            {
               //this is a java container
               IPackage packageTemp = EclipseWorkFactoryManager.getProject()
                     .getPackage(evaluatedPackage);
               if(packageTemp != null)
               {
                  containerResource = packageTemp;
               }
            }               
         }
      }
      return containerResource;
   }

   /**
    * All pages write into one map in page order, so a later page overwrites an earlier page's key.
    */
   public static Map putVariablesToVelocityContext()
   {
      Map map = new HashMap();
      IEWWizardPage[] pages = wizard.getWizardPages();
      for (int i = 0; i < pages.length; i++)
      {
         pages[i].putValuesToVelocityContext(map);
      }        
      return map;
   } 
   
   /**
    * Only pages implementing IWizardPageValidate are checked; their messages are joined with CRLF
    * and the combined text is set as the error on every page, including pages that are not
    * validated.
    */
   public static boolean validatePages()
   {
      IEWWizardPage[] pages = wizard.getWizardPages();
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < pages.length; i++)
      {
         if(pages[i] instanceof IWizardPageValidate)
         {
            StringBuffer sbValidate = ((IWizardPageValidate) pages[i]).validatePage();
            if(sbValidate != null)
            {
               if(sb.length() > 0)
               {
                  sb.append("\r\n");
               }
               sb.append(sbValidate);
            }
         }
      }
      boolean ok = sb.length() == 0;
   
      if(!ok)
      {
         String text = sb.toString();
         for (int i = 0; i < pages.length; i++)
         {
            pages[i].setErrorMessage(text);
         }  
         return ok;
      }
      return ok;
   }

   /**
    * Only required pages can block finishing; an empty page array allows it.
    */
   public static boolean canFinish()
   {
      IEWWizardPage[] pages = wizard.getWizardPages();
      for (int i = 0; i < pages.length; i++)
      {
         if(pages[i].isRequired() && !pages[i].isPageComplete())
         {
            return false;
         } 
      }              
      return true;
   }   
   
   /**
    * Creates one page per component element in file order, each with its own ComponentPageHelper,
    * and adds it to the wizard; a null or empty list adds nothing.
    */
   public static void addComponentPages()
   {
      List xmlComponentsPageList = wizards.getWizardComponentPages();
      if(xmlComponentsPageList == null || xmlComponentsPageList.size() <= 0)
      {
         return;
      }
      IEWComponentWizardPage[] componentsPage = 
         new IEWComponentWizardPage[xmlComponentsPageList.size()];
      WizardComponentElement xmlComponentPage = null;
      for (int i = 0; i < componentsPage.length; i++)
      {
         xmlComponentPage = (WizardComponentElement)xmlComponentsPageList.get(i);
         componentsPage[i] = EclipseWorkFactoryManager.getComponentFactory()
               .getWizardComponentsPage(xmlComponentPage, 
                     xmlComponentPage.getDescription(),
                     xmlComponentPage.isRequired(),
                     xmlComponentPage.getCondition(),
                     xmlComponentPage.getImage());
         componentsPage[i].setComponentPageHelper(new ComponentPageHelper(componentsPage[i]));
         wizard.addPage(componentsPage[i]);
            
      }
   }

   /**
    * Return the cached map of generated files
    * 
    * @return the cached map of generated files
    */
   public static Map getCachedMap()
   {
      if(cachedMap == null)
      {
         cachedMap = new HashMap();
      }
      return cachedMap;
   }

   /**
    * Return the auxiliar map to be used in the generation process
    * 
    * @return the map
    */
   public static Map getAuxiliarMap()
   {
      if(auxiliarMap == null)
      {
         auxiliarMap = new HashMap();
      }      
      return auxiliarMap;
   }
   
   /**
    * clears the cached map for the build a new one
    */
   public void clearCachedMap()
   {
      getCachedMap().clear();
   }
   
   /**
    * clears the the auxiliar map
    */
   public void clearAuxiliarMap()
   {
      getAuxiliarMap().clear();
   }

}
