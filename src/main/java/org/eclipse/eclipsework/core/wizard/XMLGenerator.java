/*
 * Applies an XMLUpdate template to an XML file in place. updateXML finds the file path from the
 * context map or the project properties, parses the file once with JDOM and stores it in the map
 * shared with CodeGenerator, keyed by path. It then sends each top-level template element that is
 * not a condition to parseElement. parseElement walks the template and the target tree together:
 * "comment" elements add rendered comments, "if" elements apply their children only when their
 * conditions pass, and other elements either reuse a child whose attributes match or get a new one
 * from addElement.
 */
package org.eclipse.eclipsework.core.wizard;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.EWConstants;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.interfaces.resources.IFile;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.eclipsework.core.util.VelocityParser;
import org.eclipse.eclipsework.core.wizard.xml.Conditions;
import org.eclipse.eclipsework.core.wizard.xml.XMLUpdate;
import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XMLGenerator {
	private static Logger log = Logger
			.getLogger(XMLGenerator.class);

	/**
	 * Cache key example: fileToUpdate "web.xml" that the context maps to "WEB-INF/web.xml" gives
	 * the key "WEB-INF/web.xml". With no mapping, the raw name is the key. On a cache miss with no
	 * mapped path, the project property named by the file name supplies the path. If that is empty
	 * too, an error is shown and nothing is changed.
	 */
	static void updateXML(XMLUpdate xmlUpdate, Map contextMap)
			throws EWException, JDOMException, IOException {
		String xmlFileName = xmlUpdate.getFileToUpdate();
		String xmlFilePath = (String) contextMap.get(xmlFileName);

		// Reaching the same file under two different keys would parse it twice, giving two
		// separate in-memory trees.
		String key = xmlFilePath != null ? xmlFilePath : xmlFileName;

		XMLInfo xmlInfo = (XMLInfo) XMLGenerator.getXmlMapInputStream().get(
				key);
		if (xmlInfo == null) { // => Is not in map
			if (StringUtils.isEmpty(xmlFilePath)) {
				xmlFilePath = Utils.getProjectProperty(xmlFileName);
				if (StringUtils.isEmpty(xmlFilePath)) {
					EclipseWorkFactoryManager.getUtils().showMessage(
							"File '" + xmlFileName + "' not found!", IEWUtils.ERROR_MESSAGE);
					return;
				}
			}

			IFile xmlFile = EclipseWorkFactoryManager.getResourceManager()
					.createFile(xmlFilePath);

			// A missing file shows an error and returns without adding anything to the cache.
			if (xmlFile.exists()) {
				SAXBuilder builder = new SAXBuilder();
				builder.setValidation(false);
				// Every external entity resolves to an empty source, so DTD or schema references
				// are not fetched while parsing.
				builder.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId,
							String systemId) {
						// Avoid proccess xml schema
						return new InputSource(
								new StringBufferInputStream(""));
					}
				});

				InputStream in = xmlFile.getInputStream();
				Document doc = null;
				try {
					doc = builder.build(in);
				} finally {
					// Kept open for CodeGenerator only when the file was read.
					if (doc == null)
						in.close();
				}
				
				// Later updates with the same key reuse this in-memory document, so their edits
				// build on one tree.
				xmlInfo = new XMLInfo(doc, xmlFile, in);
				XMLGenerator.getXmlMapInputStream().put(key, xmlInfo);
			} else {
				EclipseWorkFactoryManager.getUtils().showMessage(
						"File '" + xmlFilePath + "' not found!", IEWUtils.ERROR_MESSAGE);
				return;
			}
		}

		// Any failure during the walk is wrapped in EWException. Elements added before the failure
		// stay in the cached document.
		try {
			Document doc = xmlInfo.document;
			Element rootElement = doc.getRootElement();

			log.debug("RootElement: " + rootElement.getName());
			List childList = xmlUpdate.getElements();
			for (int i = 0, size = childList.size(); i < size; i++) {
				Element e = (Element) childList.get(i);
				// Top-level condition elements are not applied as content.
				if (!e.getName().equals("condition")) {
					XMLGenerator.parseElement(contextMap, rootElement, e);
				}
			}

		} catch (Exception ex) {
			throw new EWException(ex);
		}

	}

	/**
	 * The cache belongs to CodeGenerator, so parsed documents outlive a single updateXML call.
	 */
	private static Map getXmlMapInputStream() {
		return CodeGenerator.getXmlMapInputStream();
	}

	/**
	 * current is the node in the target document and xmlTemplate the matching template node.
	 * Recursion descends through both together.
	 */
	public static void parseElement(Map contextMap, Element current,
			Element xmlTemplate) {
		Element newElement = null;
		log.debug("parseElement: Template: " + xmlTemplate.getName()
				+ ", Current XML: " + current.getName());

		String eName = xmlTemplate.getName();

		log.info("\"" + eName + "\"");

		// Returns without visiting the comment template's children.
		if (StringUtils.equals(eName, "comment")) {
			log.info("\t" + "<!--" + xmlTemplate.getText() + "-->");
			current.addContent(new Comment(VelocityParser.parser(xmlTemplate
					.getText(), contextMap)));
			return;
		} else if (StringUtils.equals(eName, "if")) {
			List conditions = xmlTemplate.getChildren("condition");
			boolean value = Conditions
					.checkConditionsJDom(conditions, contextMap);
			if (!value) {
				return;
			}
			// An "if" adds no element of its own; its children are applied directly to current,
			// and only when checkConditionsJDom returns true.
			newElement = current;
		} else {
			String checkChild = xmlTemplate
					.getAttributeValue(EWConstants.XML_CHECK_ELEMENT);
			// Each child of current with the template's name is compared on every template
			// attribute except the check attribute, and the first full match is reused. Example:
			// with n=foo, a template name="$n" matches a child with name="foo" but not one with
			// name="bar".
			if (StringUtils.equals(checkChild, "true")) {

				printElement("Checking element: ", xmlTemplate);
				List children = current.getChildren(xmlTemplate.getName());
				// Look for element
				for (Iterator iter = children.iterator(); iter.hasNext();) {
					newElement = (Element) iter.next();

					printElement("Child: ", newElement);

					if (newElement != null) {

						Iterator iterAtts = xmlTemplate.getAttributes()
								.iterator();
						boolean found = true;
						while (iterAtts.hasNext()) {
							Attribute attribute = (Attribute) iterAtts.next();
							String attName = attribute.getName();
							if (StringUtils
									.equals(attName, EWConstants.XML_CHECK_ELEMENT)) {
								continue;
							}
							String valueTemplate = VelocityParser.parser(
									xmlTemplate.getAttributeValue(attName),
									contextMap);
							String valueXML = newElement
									.getAttributeValue(attName);

							log.debug("Attribute: " + attName + "="
									+ valueTemplate + " -> currentXML="
									+ valueXML);

							// An attribute empty on both sides counts as a match, so a value that
							// renders empty matches an absent attribute.
							if (StringUtils.isEmpty(valueTemplate)
									&& StringUtils.isEmpty(valueXML)) {
								log.debug("value ok!");
								continue;
							} else if (!StringUtils.equals(valueXML,
									valueTemplate)) {
								// Resetting to null means a failed last candidate leaves no stale
								// match, so a new element gets appended.
								newElement = null;
								found = false;
								log.debug("break!");
								break;
							} else {
								log.debug("value ok!");
							}
						}
						if (found) {
							printElement("Found element to update: ",
									newElement);
							break;
						}
					}
				}
			}

			// Si no existe los crea
			if (newElement == null) {
				// Without the check attribute, or when no child matched, a new element is always
				// appended. Applying such a template twice therefore duplicates it.
				newElement = addElement(contextMap, current, xmlTemplate);
			}
		}

		log.info("Adding children list: " + xmlTemplate.getName());

		// Children go into the matched or new element, or into current for an "if". Condition
		// children are skipped because they only gate the "if".
		for (Iterator iter = xmlTemplate.getChildren().iterator(); iter
				.hasNext();) {
			Element child = (Element) iter.next();
			if (!child.getName().equals("condition")) {
				parseElement(contextMap, newElement, child);
			}
		}
	}

	private static void printElement(String prefix, Element xmlTemplate) {
		log.debug(prefix + xmlTemplate.getName() + " -> "
				+ xmlTemplate.getAttributes());
	}

	/**
	 * Appends a new element built from the template to currentElement, with
	 * its attributes and text rendered through Velocity.
	 */
	private static Element addElement(Map contextMap, Element currentElement,
			Element elementTemplate) {
		printElement("addElement: ", elementTemplate);
		printElement("to -> ", currentElement);

		// The element is attached to the end of currentElement before its attributes and text are
		// filled in.
		Element newElement = new Element(elementTemplate.getName());
		currentElement.addContent(newElement);

		List attributes = elementTemplate.getAttributes();

		log.info("Getting attributes..." + attributes);

		for (int j = 0, attributeCount = attributes.size(); j < attributeCount; j++) {
			Attribute att = (Attribute) attributes.get(j);

			log.info("  -> " + att.getQualifiedName());

			if (!StringUtils.equals(att.getQualifiedName(),
					EWConstants.XML_CHECK_ELEMENT)) {

				String newValue = VelocityParser.parser(att.getValue(),
						contextMap);

				// Attributes that render empty are left out, which the matching step treats the
				// same as absent ones.
				if (StringUtils.isNotEmpty(newValue)) {
					newElement.setAttribute(att.getQualifiedName(), newValue);
				}
			}
		}

		// Only the template's own text is rendered here. Its child elements are handled afterwards
		// by parseElement.
		String text = elementTemplate.getText();
		if (StringUtils.isNotEmpty(text)) {
			log.debug("set text : " + text);
			newElement.setText(VelocityParser.parser(text, contextMap));
		}

		printElement("Element added successfully: ", newElement);
		return newElement;
	}
}
