package org.eclipse.eclipsework.util;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Map;

import org.eclipse.eclipsework.core.exception.EWException;

/**
 * This class is an util class to deal with Freemarker.
 * 
 * The shared Configuration is reconfigured on every call of parseTemplate.
 * 
 */
public class FreemarkerUtils {

	/** configuration */
	private static Configuration cfg = new Configuration();

	/**
	 * Process the given template with the given data model and return the result.
	 * 
	 * @param templateName
	 * @param map
	 * @param templatesFolder the templates folder, or null for the Velocity templates folder
	 * @return
	 * @throws EWException
	 */
	public static final String parseTemplate(String templateName, Map map, String templatesFolder)
			throws EWException {
		// With a null folder, Freemarker reads from the same folder the Velocity templates use.
		if (templatesFolder == null)
			templatesFolder = VelocityUtils.getTemplatesFolder();
		try {
			// cfg is static and shared, so the folder must be set on every call before
			// getTemplate. Setting it also changes where later calls load from.
			cfg.setDirectoryForTemplateLoading(new File(templatesFolder));
		} catch (IOException e) {
			// Failures are rethrown as EWException carrying only the message text; the original
			// exception is not attached.
			throw new EWException("Templates'folder not found: " + templatesFolder + " - " + e.getMessage());
		}
		// Set the default object wrapper to be used
		cfg.setObjectWrapper(new DefaultObjectWrapper());
		Template temp = null;
		try {
			temp = cfg.getTemplate(templateName);
		} catch (IOException e) {
			throw new EWException("Error to get the Freemarker template: " + templateName + " - " + e.getMessage());
		}
		StringWriter writer = new StringWriter();
		try {
			temp.process(map, writer);
		} catch (TemplateException e) {
			throw new EWException("TemplateException: Error to 'process' the Freemarker template: " + templateName + " - "
					+ e.getMessage());
		} catch (IOException e) {
			throw new EWException("IOException: Error to 'process' the Freemarker template: " + templateName + " - "
					+ e.getMessage());
		}
		// Flush and close the writer
		try {
			// For a StringWriter these calls have no effect, and toString still returns the output
			// after close.
			writer.flush();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
}
