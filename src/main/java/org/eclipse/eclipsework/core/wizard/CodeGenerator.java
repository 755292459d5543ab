/*
 * Generates a wizard's output from the context map. run walks the templates of
 * WizardHelper.wizards and renders each one whose conditions hold, either into a new file or into
 * a new method or field of a bean. It then applies the xml-updates through XMLGenerator, which
 * share parsed documents through the static xmlMapInputStream map. Finally run writes each of
 * those documents back pretty-printed and empties the map.
 */
package org.eclipse.eclipsework.core.wizard;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.resources.IFile;
import org.eclipse.eclipsework.core.interfaces.resources.IResource;
import org.eclipse.eclipsework.core.interfaces.resources.IResourceManager;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.eclipsework.core.util.VelocityParser;
import org.eclipse.eclipsework.core.wizard.xml.VelocityTemplate;
import org.eclipse.eclipsework.core.wizard.xml.XMLUpdate;
import org.eclipse.eclipsework.util.FreemarkerUtils;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Generates the output of the wizard held by WizardHelper: its templates, then its XML updates.
 */
public class CodeGenerator {

	/**
	 * The XML documents being updated, keyed by file; written back at the end of each run.
	 */
	private static Map xmlMapInputStream = null;

	/**
	 * Created lazily on first use and package-private, so other classes of this package can reach
	 * the same map of documents.
	 */
	static Map getXmlMapInputStream() {
		if (xmlMapInputStream == null) {
			xmlMapInputStream = new HashMap();
		}
		return xmlMapInputStream;
	}

	/**
	 * Renders every template whose conditions hold and applies every XML update whose conditions
	 * hold. Returns the context with the models used under "models", for the cache of the next
	 * run.
	 */
	public static Map run(Map map) throws Exception {
		IResourceManager manager = EclipseWorkFactoryManager.getResourceManager();
		// Clearing first drops documents left by an earlier run that threw before its own final
		// clear, so they are not written back by this run.
		getXmlMapInputStream().clear();
		for (Iterator iter = WizardHelper.wizards.getTemplates().iterator(); iter.hasNext();) {
			VelocityTemplate template = (VelocityTemplate) iter.next();
			if (!template.checkConditions(map)) {
				continue;
			}
			// A template without a component still runs once, with null as its object.
			Object component = template.getComponent() == null ? null : map.get(template.getComponent());
			// A list is rendered once per element, which the template sees under the component's
			// name.
			Collection objects = (component instanceof Collection && !template.isUnique()) ? (Collection) component : Collections.singletonList(component);
			// E.g. a component "models" holding three beans renders three times, each time with a
			// fresh copy of the map in which "models" holds one bean; the shared map is not
			// changed, so later templates still see the list.
			for (Iterator iterObjects = objects.iterator(); iterObjects.hasNext();) {
				Object o = iterObjects.next();
				Map localMap = new HashMap(map);
				if (template.getComponent() != null) {
					localMap.put(template.getComponent(), o);
				}
				generate(template, localMap, o, manager);
			}
		}
		for (Iterator iter = WizardHelper.wizards.getXMLUpdates().iterator(); iter.hasNext();) {
			XMLUpdate xmlUpdate = (XMLUpdate) iter.next();
			// Update conditions are checked against the shared map, not against a per-element
			// copy.
			if (xmlUpdate.checkConditions(map)) {
				XMLGenerator.updateXML(xmlUpdate, map);
			}
		}
		// Each document's input stream is closed before its file source is replaced and the
		// resource is created with overwrite set to true.
		for (Iterator iter = getXmlMapInputStream().values().iterator(); iter.hasNext();) {
			XMLInfo xmlInfo = (XMLInfo) iter.next();
			xmlInfo.inputStream.close();
			xmlInfo.xmlFile.setSource(new XMLOutputter(Format.getPrettyFormat()).outputString(xmlInfo.document));
			manager.createResource(xmlInfo.xmlFile, true);
		}
		getXmlMapInputStream().clear();

		// A model list is passed on as it is and a single Bean is wrapped in a one-element list;
		// any other model leaves "models" as it was copied from the map.
		Map result = new HashMap(map);
		Object model = map.get("model");
		if (model instanceof Collection) {
			result.put("models", model);
		} else if (model instanceof Bean) {
			result.put("models", Collections.singletonList(model));
		}
		return result;
	}

	/**
	 * With a method or field set, the rendered source is added to the bean and no file is written;
	 * otherwise the file name comes from rendering the expression, and the container comes from
	 * WizardHelper, flagged as Java when the extension is "java".
	 */
	private static void generate(VelocityTemplate template, Map localMap, Object o, IResourceManager manager) throws Exception {
		String source = render(template, localMap);
		String beanVariable = template.getMethod() != null ? template.getMethod() : template.getField();
		if (beanVariable != null) {
			Object target = localMap.get(beanVariable);
			// The variable may hold a Bean or a fully qualified class name; a value of any other
			// type fails the cast.
			Bean bean = target instanceof String ? manager.getBeanByFullyName((String) target) : (Bean) target;
			if (bean == null) {
				throw new EWException("Class not found: " + beanVariable + "=" + target);
			}
			if (template.getMethod() != null) {
				bean.createMethod(source);
			} else {
				bean.createField(source);
			}
			if (template.isOrganizeImports()) {
				bean.organizeImports();
			}
			return;
		}
		String extension = template.getExtension();
		String name = VelocityParser.parser(template.getExpression(), localMap);
		IResource container = WizardHelper.getContainer(template, localMap, o, StringUtils.equals(extension, "java"));
		if (container == null) {
			throw new EWException("No folder or package found for the template " + template.getVelocity());
		}
		// forceUpdate is true unless the template turns it off.
		IFile file = manager.createFile(new Output(name, extension, container.getPath()).getFullPath());
		file.setSource(source);
		manager.createResource(file, template.isForceUpdate());
		if (WizardHelper.openAfterFinish) {
			manager.openFile(file);
		}
	}

	/**
	 * The template file is taken beside the wizard file, in the templates folder, unless its path
	 * is absolute; a copy is returned as it is.
	 */
	private static String render(VelocityTemplate template, Map localMap) throws Exception {
		String path = template.getVelocity();
		// A relative path gets wizardFolder prepended, and Utils.getFile resolves a still-relative
		// result against the templates folder.
		File f = Utils.getFile(new File(path).isAbsolute() ? path : WizardHelper.wizardFolder + path);
		if (f == null) {
			throw new EWException("Template not found: " + path);
		}
		if (StringUtils.equalsIgnoreCase(template.getEngine(), "freemarker")) {
			// FreeMarker loads the template by file name from its parent folder, and the copy flag
			// is not looked at on this branch.
			return FreemarkerUtils.parseTemplate(f.getName(), localMap, f.getParent());
		}
		// The bytes are decoded with the platform's default charset.
		String source = new String(Files.readAllBytes(f.toPath()));
		return template.isCopy() ? source : VelocityParser.parser(source, localMap);
	}
}
