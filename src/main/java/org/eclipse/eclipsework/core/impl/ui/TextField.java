/*
 * Single-line SWT text input for a wizard page that passes what the user types, or a fixed default
 * value, into a Velocity context map. createControl builds a label, the text box and a filler
 * label, and wires a modify listener that re-checks the page; setValue must run before
 * createControl for its value to appear. When defaultValue is set no widgets are made, and the
 * getters return that value instead of reading the box.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.eclipsework.core.wizard.IEWWizardPage;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.core.wizard.ui.ITextField;
import org.eclipse.eclipsework.core.wizard.ui.validator.ValidateExtension;
import org.eclipse.eclipsework.core.wizard.ui.validator.ValidateRequired;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TextField extends DefaultComponent implements ValidateRequired, ValidateExtension, ITextField {

	/**
	 * Text put into the box when the control is created; filled by setValue, possibly from the
	 * wizard's cached map.
	 */
	String value;
	
	private Text text;
	private String extensions;

	/*
	 * Description to what pattern this TextField can be used to search
	 */
	
	public static final String MODEL_PLUS_TEXT = "model-text";
	public static final String ONLY_MODEL = "model";
	public static final String ONLY_TEXT = "text";

	/**
	 * Holds one of the three pattern constants above; this class only stores and returns it.
	 */
	private String useWithPattern = MODEL_PLUS_TEXT;

	private Label labelText;
	private String type;

	public String getUseWithPattern() {
		return useWithPattern;
	}
	public void setUseWithPattern(String useWithPattern) {
		this.useWithPattern = useWithPattern;
	}

	public String getExtensions() {
		return extensions;
	}
	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}
	public TextField(String name, String label) {
		this(name,label,false);
	}

	public TextField(String name, String label, boolean required) {
		super(name, label);
		this.required = required;
	}

	/**
	 * A default value takes precedence and goes through parse with the map; otherwise an empty or
	 * never-created box adds nothing. Typed text is stored under the field name and, in most
	 * branches, also under name + "_user".
	 */
	public void putValuesToVelocityContext(Map map) {
		if (defaultValue != null) {
			map.put(name, parse(defaultValue, map));
		}
		else if (text != null && StringUtils.isNotEmpty(text.getText())) {
			// A null, empty or "string" type keeps the text as escaped XML. "int", "long" and
			// "double" are parsed; text that does not parse is kept as for "string".
			if (type != null && !StringUtils.isEmpty(type) && !StringUtils.equalsIgnoreCase(type, "string")) {
				try {
					if (StringUtils.equalsIgnoreCase(type, "int")) {
						map.put(name, new Integer(text.getText()));
						map.put(this.name + "_user", new Integer(text.getText()));
					} else if (StringUtils.equalsIgnoreCase(type, "long")) {
						map.put(name, new Long(text.getText()));
						map.put(this.name + "_user",  new Long(text.getText()));
					} else if (StringUtils.equalsIgnoreCase(type, "double")) {
						map.put(name, new Double(text.getText()));
						map.put(this.name + "_user", new Double(text.getText()));
					} else {
						// An unrecognised type stores the escaped text under the plain name only,
						// with no "_user" entry.
						map.put(name, getXMLText(text.getText()));
					}
				} catch (NumberFormatException e) {
					// For example, type "int" with text "12a" fails to parse and lands here, so
					// both keys get the string "12a".
					map.put(name, getXMLText(text.getText()));
					map.put(this.name + "_user", getXMLText(text.getText()));
				}
			}
			else {
				map.put(name, getXMLText(text.getText()));
				map.put(this.name + "_user", getXMLText(text.getText()));
			}
		}
	}
	
	/**
	 * Escapes XML special characters. The ampersand must go first, otherwise the "&" of the
	 * entities added later would be escaped again, e.g. "<" would end up as "&amp;lt;".
	 */
	private String getXMLText(String textFieldString) {
		if (textFieldString.indexOf("&") >= 0) {
			textFieldString = textFieldString.replaceAll("&", "&amp;");
		}
		if (textFieldString.indexOf("<") >= 0) {
			textFieldString = textFieldString.replaceAll("<", "&lt;");
		}
		if (textFieldString.indexOf(">") >= 0) {
			textFieldString = textFieldString.replaceAll(">", "&gt;");
		}
		if (textFieldString.indexOf("\"") >= 0) {
			textFieldString = textFieldString.replaceAll("\"", "&quot;");
		}
		return textFieldString;
	}
	
	/**
	 * Without a default value, createControl must have run first, because the text widget only
	 * exists from then on.
	 */
	public Object getValue() {
		if (defaultValue != null) {
			return defaultValue;
		}
		String s = text.getText();
		if (StringUtils.isNotEmpty(s) && StringUtils.isNotEmpty(getExtensions())) {
			// With extensions set, only the part before the first dot is kept, e.g.
			// "Customer.java" gives "Customer"; a name without a dot is kept whole.
			s = StringUtils.substringBefore(s, ".");
		}
		return getXMLText(s);
	}
	
	public void setValue(String value) {
		this.value = (String) getCachedValue(value);
	}
	
	/**
	 * Consults WizardHelper's cached map under this field's name only when the value is null or an
	 * empty string. A cached String is used as is, a cached Bean gives its name, and any other
	 * cached object leaves the value unchanged.
	 */
	protected Object getCachedValue(Object value){
		if (value == null || value instanceof String && StringUtils.isEmpty((String)value) ) {
			Object cachedValue = WizardHelper.getCachedMap().get(this.name);
			if (cachedValue != null && cachedValue instanceof String){
				value = cachedValue;
			}
			else if (cachedValue != null && cachedValue instanceof Bean){
				value = ((Bean)cachedValue).getName();
			}
		}
		return value;
	}

	public void createControl(Composite composite, List componentsList, EclipseWorkComponentsPage componentsPage) {
		// A field with a default value gets no widgets, so text and labelText stay null.
		if (defaultValue != null) {
			return;
		}

		labelText = new Label(composite, SWT.NONE);
		if (StringUtils.isNotEmpty(label)) {
			labelText.setText(label);
		}
		text = new org.eclipse.swt.widgets.Text(composite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// The text box spans two grid cells, and the empty label added below fills the next one.
		data.horizontalSpan = 2;
		text.setLayoutData(data);

		if (StringUtils.isNotEmpty(tooTtip)) {
			text.setToolTipText(tooTtip);
			labelText.setToolTipText(tooTtip);
		}
		if (StringUtils.isNotEmpty(value)) {
			text.setText(value);
		}
		new Label(composite, SWT.NONE);
		text.addModifyListener(new ValidateModifyListener(componentsPage));
		// Sets the page's initial completeness once; after this, each edit re-checks it through
		// the listener.
		isComplete(componentsPage);
	}

	public boolean isEmpty() {
		if (this.text != null) {
			return StringUtils.isEmpty(this.text.getText());
		} else {
			return true;
		}
	}

	/**
	 * Optional fields and disabled boxes count as complete; otherwise the box must hold some text.
	 * Reads the widget, so createControl must have run.
	 */
	public boolean isComplete(IEWWizardPage componentsPage) {
		if (!isRequired()) {
			return true;
		}
		
		if (!this.text.isEnabled()) {
			return true;
		}

		if (isRequired()) {
			if (isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Flips each widget's current state rather than setting it, so two calls restore the starting
	 * state.
	 */
	public void updateEnabled() {
		if (defaultValue != null)
			return;
		this.text.setEnabled(!this.text.getEnabled());
		this.labelText.setEnabled(!this.labelText.getEnabled());
	}

	public StringBuffer validate() {
		return null;
	}

	public void updateEnabledRadio(boolean enabled) {
		if (defaultValue != null) {
			return;
		}
		this.text.setEnabled(enabled);
		this.labelText.setEnabled(enabled);
	}

	/**
	 * A field with a default value has no widget and reports itself enabled.
	 */
	public boolean isEnabled() {
		return this.defaultValue == null ? this.text.getEnabled() : true;
	}
	/**
	 * Unlike getValue, keeps the full text, so "Customer.java" stays whole, escaped the same way.
	 */
	public String getTextWithExtension() {
		return this.defaultValue == null ? getXMLText(this.text.getText()) : defaultValue;
	}
	public void setType(String type) {
		this.type = type;
	}
}
