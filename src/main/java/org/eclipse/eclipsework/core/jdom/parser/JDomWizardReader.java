/*
 * Builds wizard definitions from an XML stream by walking each wizard element and turning its
 * child sections into component pages, a model page, a variables table page, output templates, XML
 * updates and variables on an XMLWizard. A wizard element that names another file is read
 * recursively through getWizard, and its wizards are spliced into the result in document order.
 * The static mode set at the start of getWizard is read later by addComponents, so it must be set
 * before any components are parsed. Attribute values that start with "#" are looked up in the
 * static settings properties rather than used literally.
 */
package org.eclipse.eclipsework.core.jdom.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.interfaces.IComponentFactory;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.jdom.element.wizard.IComponentPage;
import org.eclipse.eclipsework.core.jdom.element.wizard.VariableElement;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardComponentElement;
import org.eclipse.eclipsework.core.jdom.element.wizard.WizardModelElement;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.eclipsework.core.util.XMLUtils;
import org.eclipse.eclipsework.core.wizard.IEWWizard;
import org.eclipse.eclipsework.core.wizard.Variable;
import org.eclipse.eclipsework.core.wizard.ui.ComboElement;
import org.eclipse.eclipsework.core.wizard.ui.ICheckbox;
import org.eclipse.eclipsework.core.wizard.ui.ICombo;
import org.eclipse.eclipsework.core.wizard.ui.IComponent;
import org.eclipse.eclipsework.core.wizard.ui.IContainer;
import org.eclipse.eclipsework.core.wizard.ui.IFile;
import org.eclipse.eclipsework.core.wizard.ui.IGroup;
import org.eclipse.eclipsework.core.wizard.ui.IRadio;
import org.eclipse.eclipsework.core.wizard.ui.ITable;
import org.eclipse.eclipsework.core.wizard.ui.ITextField;
import org.eclipse.eclipsework.core.wizard.ui.IType;
import org.eclipse.eclipsework.core.wizard.xml.VelocityTemplate;
import org.eclipse.eclipsework.core.wizard.xml.XMLUpdate;
import org.eclipse.eclipsework.core.wizard.xml.XMLWizard;
import org.eclipse.eclipsework.core.wizard.xml.XMLWizardWrapper;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * A file wizard reader using JDom
 */
public class JDomWizardReader {

    private static Logger log = Logger.getLogger(JDomWizardReader.class);

    /**
     * Shared by every call in the process: getWizard overwrites it on each entry, and
     * addComponents reads it to decide whether default-value attributes are applied, so concurrent
     * reads with different modes would see each other's value.
     */
    private static int mode = IEWWizard.DEFAULT_MODE;

    /**
     * Returns a wrapper over every wizard found under the root's wizard children, or null as soon
     * as one referenced wizard file cannot be found; parse or I/O failures propagate to the caller
     * as exceptions.
     */
    public static XMLWizardWrapper getWizard(InputStream in, int mode) throws Exception {
        JDomWizardReader.mode = mode;
        SAXBuilder builder = new SAXBuilder();
        builder.setValidation(false);
        // Any external entity or DTD reference resolves to empty content, so the parser never
        // fetches the systemId and a missing DTD does not stop the build.
        builder.setEntityResolver(new EntityResolver() {

            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }

        });

        Document doc = builder.build(in);
        Element root = doc.getRootElement();
        List wizards = new ArrayList();
        for (Iterator iter = root.getChildren("wizard").iterator(); iter.hasNext();) {
            Element wizardElement = (Element) iter.next();
            XMLWizard wizard = new XMLWizard();

            // Check if we are refering to another xml file
            String file = wizardElement.getAttributeValue("file");
            // A file attribute replaces the inline definition entirely: the nested file's wizards
            // are used and this element's own title and sections are not read.
            if (file != null) {
                File f = Utils.getFile(file);
                if (f != null && f.exists()) {
                    InputStream inFile = new FileInputStream(f);
                    XMLWizardWrapper wrapper;
                    try {
                        // Recursion passes the same mode on, so the static field keeps its value
                        // across nested files; the stream is closed in the finally block even when
                        // parsing fails.
                        wrapper = JDomWizardReader.getWizard(inFile, mode);
                    } finally {
                        inFile.close();
                    }
                    wizards.addAll(wrapper.getWizards());
                } else {
                    EclipseWorkFactoryManager.getUtils().showMessage(
                            new StringBuffer("Wizard file: ").append(file).append(" not found!").toString(),
                            IEWUtils.ERROR_MESSAGE);
                    // A single missing referenced file discards all wizards already collected,
                    // including those from earlier siblings, after the user has been shown an
                    // error.
                    return null;
                }
            } else {
                // An inline wizard must have a title child, because getChild returns null when it
                // is absent and getText is called on the result directly.
                wizard.setTitle(wizardElement.getChild("title").getText());
                // The sections are read in a fixed order into the same XMLWizard, each looking
                // only at its own child element, so the order affects only the order of calls on
                // the wizard object.
                JDomWizardReader.readComponents(wizard, wizardElement);
                readModel(wizard, wizardElement);
                readVariablesPage(wizard, wizardElement);
                readTemplates(wizard, wizardElement);
                readVariables(wizard, wizardElement);
                wizards.add(wizard);
            }
        }
        return new XMLWizardWrapper(wizards);
    }

    private static void readComponents(XMLWizard wizard, Element wizardElement) {
        // Each component-page child yields one page, added to the wizard in document order before
        // its fields and components are filled in on the same object.
        for (Iterator iter = wizardElement.getChildren("component-page").iterator(); iter.hasNext();) {
            Element element = (Element) iter.next();
            WizardComponentElement componentPage = new WizardComponentElement();
            String required = element.getAttributeValue("required");
            // required is left at the page's own default when the attribute is absent or empty;
            // otherwise Boolean parsing makes only "true", in any case, true, so required="yes"
            // gives false.
            if (StringUtils.isNotEmpty(required)) {
                componentPage.setRequired(new Boolean(required));
            }
            wizard.addComponentPage(componentPage);
            componentPage.setDescription(element.getChildText("description"));
            componentPage.setCondition(element.getAttributeValue("condition"));
            componentPage.setImage(element.getChildText("image"));
            addComponents(element, componentPage);
        }
    }

    private static void addComponents(Element element, IComponentPage componentPage) {
        // Every child is visited, including description and image elements; names that match no
        // component type leave component null and are skipped at the end of the loop.
        for (Iterator iterChildren = element.getChildren().iterator(); iterChildren.hasNext();) {
            Element e = (Element) iterChildren.next();
            // An include is expanded in place, so components from the included file appear at the
            // include's position among its siblings.
            if (StringUtils.equals("include", e.getName())) {
                readInclude(componentPage, e);
                continue;
            }
            IComponent component = null;
            if (StringUtils.equals(IComponentFactory.TEXTFIELD, e.getName())) {
                // The textfield and the other component branches below use Boolean parsing for
                // flags, so an absent attribute gives false rather than leaving a default.
                component = EclipseWorkFactoryManager.getComponentFactory().getTextField(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((ITextField) component).setRequired(new Boolean(e.getAttributeValue("required")));
                ((ITextField) component).setValue(getValueFromPreferences(e));
                ((ITextField) component).setTooTtip(e.getAttributeValue("tooltip"));
                ((ITextField) component).setExtensions(e.getAttributeValue("extensions"));
                ((ITextField) component).setType(e.getAttributeValue("type"));
                ((ITextField) component).setRadio(e.getAttributeValue("radio"));
            } else if (StringUtils.equals(IComponentFactory.CHECKBOX, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getCheckBox(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((ICheckbox) component).setValue(new Boolean(getValueFromPreferences(e)));
                ((ICheckbox) component).setTooTtip(e.getAttributeValue("tooltip"));
                ((ICheckbox) component).setRadio(e.getAttributeValue("radio"));
            } else if (StringUtils.equals(IComponentFactory.COMBO, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getCombo(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((ICombo) component).setValue(getValueFromPreferences(e));
                ((ICombo) component).setTooTtip(e.getAttributeValue("tooltip"));
                ((ICombo) component).setEdit(new Boolean(e.getAttributeValue("edit")));
                ((ICombo) component).setRadio(e.getAttributeValue("radio"));
                ((ICombo) component).setListener(new Boolean(e.getAttributeValue("listener")));
                // A combo must have an elements child; values read from XML files are added first
                // and inline option children after them, so the list order is path entries then
                // options.
                Element elements = e.getChild("elements");
                String file = elements.getAttributeValue("file");
                String path = elements.getAttributeValue("path");
                String filter = elements.getAttributeValue("filter");
                // Both file and path must be non-empty to read from XML; file may hold a
                // comma-separated list, and each named file is read with the same path, e.g.
                // file="a.xml,b.xml" reads a.xml then b.xml.
                if (StringUtils.isNotEmpty(file) && StringUtils.isNotEmpty(path)) {
                    StringTokenizer st = new StringTokenizer(file, ",");
                    while (st.hasMoreTokens()) {
                        parseElementsFromPath((ICombo) component, st.nextToken(), path, filter);
                    }
                }
                List options = elements.getChildren("option");
                if (options != null) {
                    for (Iterator iterOptions = options.iterator(); iterOptions.hasNext();) {
                        Element option = (Element) iterOptions.next();
                        // Each option becomes a ComboElement of its text and its value attribute;
                        // a missing value attribute gives null for that part.
                        ComboElement comboElement = new ComboElement(option.getText(), option.getAttributeValue("value"));
                        ((ICombo) component).addElement(comboElement);
                    }
                }
            } else if (StringUtils.equals(IComponentFactory.RADIO, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getRadio(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((IRadio) component).setValue(getValueFromPreferences(e));
                ((IRadio) component).setListener(new Boolean(e.getAttributeValue("listener")));
                ((IRadio) component).setRadio(e.getAttributeValue("radio"));
                // Radio options keep only their text; as with combo, the elements child must be
                // present or getChild returns null.
                for (Iterator iterOptions = e.getChild("elements").getChildren("option").iterator(); iterOptions.hasNext();) {
                    Element option = (Element) iterOptions.next();
                    ((IRadio) component).addElement(option.getText());
                }
                ((IRadio) component).setTooTtip(e.getAttributeValue("tooltip"));
            } else if (StringUtils.equals(IComponentFactory.FILE, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getFile(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((IFile) component).setValue(getValueFromPreferences(e));
                ((IFile) component).setRequired(new Boolean(e.getAttributeValue("required")));
                ((IFile) component).setExtensions(e.getAttributeValue("extensions"));
                ((IFile) component).setExternal(new Boolean(e.getAttributeValue("external")));
                ((IFile) component).setTooTtip(e.getAttributeValue("tooltip"));
                ((IFile) component).setRadio(e.getAttributeValue("radio"));
                ((IFile) component).setReturnFullPath(new Boolean(e.getAttributeValue("fullpath")));
            } else if (StringUtils.equals(IComponentFactory.TYPE, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getType(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((IType) component).setFromXMLConfig(true);
                ((IType) component).setValue(getValueFromPreferences(e));
                ((IType) component).setRequired(new Boolean(e.getAttributeValue("required")));
                ((IType) component).setTooTtip(e.getAttributeValue("tooltip"));
                ((IType) component).setRadio(e.getAttributeValue("radio"));
            } else if (StringUtils.equals(IComponentFactory.CONTAINER, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getContainer(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((IContainer) component).setRequired(new Boolean(e.getAttributeValue("required")));
                ((IContainer) component).setType(e.getAttributeValue("type"));
                ((IContainer) component).setValue(getValueFromPreferences(e));
                ((IContainer) component).setExternal(new Boolean(e.getAttributeValue("external")));
                ((IContainer) component).setTooTtip(e.getAttributeValue("tooltip"));
                ((IContainer) component).setRadio(e.getAttributeValue("radio"));
            } else if (StringUtils.equals(IComponentFactory.TABLE, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getTable(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((ITable) component).setRequired(new Boolean(e.getAttributeValue("required")));
                ((ITable) component).setTooTtip(e.getAttributeValue("tooltip"));
            }
            // A group is tested separately from the chain above and fills itself by recursing into
            // its own children with itself as the page, so groups can nest to any depth and may
            // contain includes.
            if (StringUtils.equals(IComponentFactory.GROUP, e.getName())) {
                component = EclipseWorkFactoryManager.getComponentFactory().getGroup(e.getAttributeValue("name"),
                        e.getAttributeValue("label"));
                ((IGroup) component).setCheckBoxEnabler(e.getAttributeValue("checkbox"));
                addComponents(e, (IComponentPage) component);
            }
            if (component != null) {
                // In any other mode default-value attributes are ignored, so components keep only
                // what the value attribute or preferences supplied.
                if (mode == IEWWizard.DEFAULT_MODE) {
                    component.setDefaultValue(e.getAttributeValue("default-value"));
                }
                componentPage.addUIComponent(component);
            }
        }
    }

    /**
     * Unlike a referenced wizard file, a failing include never aborts the wizard: a null file is
     * logged as a warning, and any exception while opening or parsing is logged and the components
     * read so far are kept.
     */
    private static void readInclude(IComponentPage componentPage, Element includeElement) {
        InputStream in = null;
        try {
            String fileName = includeElement.getAttributeValue("file");
            File f = Utils.getFile(fileName);
            // Only a null from Utils.getFile is reported as not found; a non-null file that does
            // not exist makes FileInputStream throw, which the catch below logs.
            if (f != null) {
                in = new FileInputStream(f);
                SAXBuilder builder = new SAXBuilder();
                builder.setValidation(false);
                builder.setEntityResolver(new EntityResolver() {

                    public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }

                });
                Document doc = builder.build(in);
                Element root = doc.getRootElement();
                // The included document's root plays the role of a component page, so its direct
                // children are parsed exactly like children of a component-page, including further
                // includes.
                addComponents(root, componentPage);
            } else {
                log.warn(new StringBuffer("file ").append(fileName).append("not found").toString());
            }
        } catch (Exception e) {
            log.error(e);
        } finally {
            // The stream is closed here whether parsing succeeded or failed; a failure to close is
            // only printed and does not reach the caller.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private static void readModel(XMLWizard wizard, Element wizardElement) {
        Element modelElement = wizardElement.getChild("model-page");
        if (modelElement != null) {
            // One model page is built per child element of model-page, but every field comes from
            // model-page itself, so each pass sets an identical page; with no child elements
            // setWizardModelPage is not called.
            for (Iterator iter = modelElement.getChildren().iterator(); iter.hasNext();) {
                Element element = (Element) iter.next();
                WizardModelElement modelPage = new WizardModelElement();
                modelPage.setDescription(modelElement.getChildText("description"));
                modelPage.setType(modelElement.getAttributeValue("type"));
                modelPage.setRequired(new Boolean(modelElement.getAttributeValue("required")));
                String patternMode = modelElement.getAttributeValue("pattern-mode");
                // pattern-mode defaults to true when the attribute is absent; when present, only
                // "true" in any case keeps it true, so pattern-mode="yes" gives false.
                boolean patternModel = true;
                if (patternMode != null) {
                    patternModel = new Boolean(patternMode).booleanValue();
                }
                modelPage.setPatternModel(patternModel);
                modelPage.setImage(modelElement.getChildText("image"));
                wizard.setWizardModelPage(modelPage);
            }
        }
    }

    private static void readVariablesPage(XMLWizard wizard, Element wizardElement) {
        Element tablePage = wizardElement.getChild("table-page");
        if (tablePage != null) {
            // The child itself is not used; each pass builds a page from table-page's own
            // description, required attribute, columns and lines, and columns and lines children
            // must exist or getChild returns null.
            for (Iterator iter = tablePage.getChildren().iterator(); iter.hasNext();) {
                iter.next();
                VariableElement varPage = new VariableElement(tablePage.getChildText("description"));
                varPage.setRequired(new Boolean(tablePage.getAttributeValue("required")));
                wizard.setWizardVariablesPage(varPage);
                Element columns = tablePage.getChild("columns");
                for (Iterator iterElements = columns.getChildren().iterator(); iterElements.hasNext(); ) {
                    Element e = (Element) iterElements.next();
                    varPage.addColumn(e.getText());
                }
                Element lines = tablePage.getChild("lines");
                for (Iterator iterElements = lines.getChildren().iterator(); iterElements.hasNext(); ) {
                    Element eLine = (Element) iterElements.next();
                    // Each line child becomes one row holding the text of its var children in
                    // order, so rows may differ in length from the column list.
                    List listLines = new ArrayList();
                    for (Iterator iterVars = eLine.getChildren("var").iterator(); iterVars.hasNext(); ) {
                        Element eVar = (Element) iterVars.next();
                        listLines.add(eVar.getText());
                    }
                    varPage.addLineItems(listLines);
                }
            }
        }
    }

    private static void readTemplates(XMLWizard wizard, Element wizardElement) {
        Element templates = wizardElement.getChild("output");
        if (templates != null) {
            // Only template and xml-update children are handled; any other child name under output
            // is ignored.
            for (Iterator iter = templates.getChildren().iterator(); iter.hasNext();) {
                Element element = (Element) iter.next();
                if (element.getName().equals("template")) {
                    VelocityTemplate template = new VelocityTemplate(element.getAttributeValue("component"), element
                            .getAttributeValue("expression"), element.getAttributeValue("velocity"), element
                            .getAttributeValue("method"), element.getAttributeValue("field"), element
                            .getAttributeValue("engine"));
                    template.setContainerVariable(element.getAttributeValue("container"));
                    template.setExtension(element.getAttributeValue("extension"));
                    // organize-imports is false when absent and true only for "true" in any case.
                    template.setOrganizeImports(new Boolean(element.getAttributeValue("organize-imports")).booleanValue());
                    // Default is true
                    String update = element.getAttributeValue("update");
                    // update keeps the template's default unless it is exactly "false" or "no";
                    // the comparison is case-sensitive, so "False" leaves it unchanged.
                    if (update != null) {
                        if (StringUtils.equals(update, "false") || StringUtils.equals(update, "no")) {
                            template.setForceUpdate(false);
                        }
                    }
                    // Default is false
                    String unique = element.getAttributeValue("unique");
                    if (unique != null) {
                        // unique is set only for exactly "true" or "yes"; anything else, including
                        // "TRUE", leaves the template's default.
                        if (StringUtils.equals(unique, "true") || StringUtils.equals(unique, "yes")) {
                            template.setUnique(true);
                        }
                    }
                    // The template is added before its conditions are attached; the conditions are
                    // added to this same template object afterwards.
                    wizard.addTemplate(template);

                    for (Iterator iterCondition = element.getChildren("condition").iterator(); iterCondition.hasNext();) {
                        Element condition = (Element) iterCondition.next();
                        if (condition != null) {
                            template.addCondition(condition.getAttributeValue("variable"), condition.getAttributeValue("value"),
                                    condition.getAttributeValue("inverse"));
                        }
                    }

                } else if (element.getName().equals("xml-update")) {
                    XMLUpdate xml = new XMLUpdate(element.getAttributeValue("file"), element.getAttributeValue("class"));
                    for (Iterator iterCondition = element.getChildren("condition").iterator(); iterCondition.hasNext();) {
                        Element condition = (Element) iterCondition.next();
                        if (condition != null) {
                            xml.addCondition(condition.getAttributeValue("variable"), condition.getAttributeValue("value"),
                                    condition.getAttributeValue("inverse"));
                        }
                    }
                    // All children are passed, so the condition elements read above are included
                    // in the element list as well.
                    xml.setElements(element.getChildren());
                    wizard.addXMLUpdate(xml);
                }
            }
        }
    }

    private static void readVariables(XMLWizard wizard, Element wizardElement) {
        Element variables = wizardElement.getChild("variables");
        if (variables != null) {
            for (Iterator iter = variables.getChildren("var").iterator(); iter.hasNext();) {
                Element element = (Element) iter.next();
                // Each var passes its name and up to nine value attributes in order; absent
                // attributes arrive as null.
                wizard.addVariable(new Variable(element.getAttributeValue("name"), element.getAttributeValue("value"), element
                        .getAttributeValue("value2"), element.getAttributeValue("value3"), element.getAttributeValue("value4"),
                        element.getAttributeValue("value5"), element.getAttributeValue("value6"), element
                                .getAttributeValue("value7"), element.getAttributeValue("value8"),
                        element.getAttributeValue("value9")));
            }
        }
    }

    /**
     * A value starting with "#" names a settings key, e.g. value="#outputDir" returns the property
     * stored under outputDir, or null if that key is missing; other values, including null, are
     * returned unchanged.
     */
    private static String getValueFromPreferences(Element e) {
        String value = e.getAttributeValue("value");
        if (value != null && value.startsWith("#")) {
            String key = value.substring(1);
            Map map = EclipseWorkFactoryManager.getStaticSettings().getProperties();
            if (map != null) {
                return (String) map.get(key);
            }
        }
        // Reached for a "#" value only when the settings map is null, in which case the reference
        // becomes an empty string rather than the literal text.
        return (StringUtils.isNotEmpty(value) && value.startsWith("#")) ? "" : value;
    }

    private static void parseElementsFromPath(ICombo combo, String file, String path, String filter) {
        // readPathFromXML may return null, in which case the combo gets no entries from this file;
        // the filter argument is not used here.
        String[] elements = XMLUtils.readPathFromXML(file, path);
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                combo.addElement(elements[i]);
            }
        }
    }

}
