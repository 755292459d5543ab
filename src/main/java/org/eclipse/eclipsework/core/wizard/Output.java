package org.eclipse.eclipsework.core.wizard;

import org.apache.commons.lang.StringUtils;

/**
 * This clas represents an output
 * 
 */
public class Output
{
   private String name;
   private String extension;
   private String path;

   public Output(String name, String extension, String folder)
   {
      this.name = name;
      this.extension = extension;
      setPath(folder);
   }

   public String getExtension()
   {
      return extension;
   }
   public void setExtension(String extension)
   {
      this.extension = extension;
   }
   public String getName()
   {
      return name;
   }
   public void setName(String name)
   {
      this.name = name;
   }
   public String getPath()
   {
      return path;
   }
   /**
    * The stored path always ends in "/": null or empty becomes "/", and "src" becomes "src/".
    */
   public void setPath(String p)
   {
      if(StringUtils.isEmpty(p))
      {
         p = "/";
      }
      else
      if(!p.endsWith("/"))
      {
         p = new StringBuffer().append(p).append("/").toString();
      }
      path = p;
   }
   
   public String toString()
   {
      return getFullPath();
   }
   
   /**
    * Returns the file fully name including file extension
    * @return the name followed by the extension
    */
   public String getFullyName()
   {
      // Unlike getFullPath, this always adds the dot and the extension.
      return new StringBuffer().append(getName()).append(".").append(getExtension()).toString();
   }
   
   /**
    * Returns the fully path of a file
    * @return the path followed by the file name
    */
   public String getFullPath()
   {
      String end = getName();
      // The extension is added unless the name already ends with it. Name "Foo" with "java" gives
      // "Foo.java", while "Foo.java" stays as is.
      if(getExtension() != null &&
            !getName().endsWith("." + getExtension()))
      {
         end = new StringBuffer().append(getName()).append(".").append(getExtension()).toString();
      }
      
      // setPath always ends the path with "/", so no separator is added here; path "src/" with
      // "Foo.java" gives "src/Foo.java".
      return new StringBuffer()
      .append(getPath())
      .append(getPath().equals("/") || getPath().endsWith("/") ? "" : "/")
      .append(end)
      .toString();
   }

}
