package org.eclipse.eclipsework.core.jdom.parser;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This class parses the path xml file.
 * 
 * This file is in the format:
 * 
 * &lt;xml-object><br>
 * 	&lt;child name="child-name"><br>
 * 		&lt;leaf name="leaf_name"/><br>
 * 		&lt;leaf name="leaf_name2"/><br>
 * 	&lt;/child><br>
 * &lt;/xml-object><br>
 * 
 * and we are interested in getting the children for the path xml-object/child/ 
 * 
 */
public class JDomPathReader {

    /**
     * Logger for this class
     */
    private static final Logger log = Logger.getLogger(JDomPathReader.class);

    /**
     * The default attribute that is found inside the path from where children are
     * analyzed.
     */
    private static final String DEFAULT_ATTRIBUTE_NAME = "name";

    /**
     * @param in
     *            the inputstream that should be read.
     * @param path
     *            the path that should be read from the inputstream.
     * @param filter
     *            if not null, only elements that have the same tag as the filter
     *            will be returned.
     */
    @SuppressWarnings("unchecked")
    public static List getElementsFromPath(InputStream in, String path, String filter) throws Exception {
        log.info("parsing path: " + path);

        // Jdom
        SAXBuilder builder = new SAXBuilder();
        builder.setValidation(false);

        /* External entities and the DTD are not loaded. */
        builder.setEntityResolver(new EntityResolver() {

            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        Document doc = builder.build(in);
        // StringTokenizer drops empty tokens. For example, "/xml-object//child/" gives the same
        // tokens as "xml-object/child".
        StringTokenizer st = new StringTokenizer(path, "/");
        // An empty path yields no tokens, and findElement then returns null: no elements.
        Element element = findElement(doc.getRootElement(), st);
        List elements = new ArrayList();
        if (element == null) {
            return elements;
        }
        Iterator iter = element.getChildren().iterator();
        while (iter.hasNext()) {
            Element e = (Element) iter.next();
            // Children without a "name" attribute are skipped, even when their tag matches the
            // filter.
            String value = e.getAttributeValue(DEFAULT_ATTRIBUTE_NAME);
            if (value != null) {
                if (filter == null) {
                    elements.add(value);
                } else {
                    // The filter is compared to the tag name with an exact, case-sensitive match.
                    // Values keep document order.
                    if (e.getName().equals(filter)) {
                        elements.add(value);
                    }
                }
            }

        }
        return elements;
    }

    /**
     * Helper method to actually parse the root element and start looking for the
     * element.
     * 
     * @param element
     *            the element where the search starts.
     * @param st
     *            the path elements separated from the '/' character. For the path:
     *            'xml-object/child' and the root element 'xml-object' this tokens
     *            will be: 'child' .
     * @return the element to get the children.
     */
    private static Element findElement(Element element, StringTokenizer st) {
        Element currentElement = null;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            log.debug("getting " + token);
            // A token equal to the current element's name is skipped. So with root xml-object, the
            // paths "xml-object/child" and "child" both reach child.
            if (StringUtils.equals(token, element.getName())) {
                if (st.hasMoreTokens()) {
                    continue;
                }
                return element;
            }

            // getChild returns only the first child with this name, and null if there is none.
            currentElement = element.getChild(token);
            if (st.hasMoreTokens()) {
                // The recursion shares the tokenizer, so it continues with the tokens that remain.
                return findElement(currentElement, st);
            }
        }
        // Reached after getChild on the last token, so this is that child, or null if it does not
        // exist.
        return currentElement;
    }

}
