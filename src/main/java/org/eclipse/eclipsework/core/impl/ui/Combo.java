/*
 * Shows a labelled SWT combo box whose items come from an insertion-ordered set of either plain
 * objects, shown through toString, or ComboElement label/value pairs. When defaultValue is set, no
 * widget is created. In that case the component contributes defaultValue, parsed against the map,
 * instead of user input, and the widget methods return early or report enabled. Building the item
 * array in createControl also fills the label-to-value map that putValuesToVelocityContext later
 * uses to turn the selected label back into its value.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.wizard.ui.ComboElement;
import org.eclipse.eclipsework.core.wizard.ui.ICombo;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Combo extends DefaultComponent implements ICombo {

	protected String value;

	protected LinkedHashSet elements;

	private org.eclipse.swt.widgets.Combo combo;

	private boolean edit = false;

	private Label labelText;

	protected boolean listener;
	
	protected SelectionListener enablerListener = null;
	
	protected HashMap mapComboElement;

	/**
	 * Constructor Combo
	 */
	public Combo(String name, String label) {
		super(name, label);
	}
	
	/**
	 * Constructor Combo
	 */
	public Combo(String name, String label, String value) {
		this.name = name;
		this.value = value;
		this.label = label;
	}

	public Object getValue() {
		// Without a defaultValue this needs createControl to have run, and it returns the
		// displayed label, not the ComboElement value that putValuesToVelocityContext publishes.
		if(defaultValue!=null) {
			return defaultValue;
		}
		return combo.getText();
	}

	/**
	 * @param value
	 */
	public void setValue(String value) {
		// The inherited getCachedValue replaces only a null or empty value, with a cached String
		// or a Bean's getFullyName.
		this.value = (String)getCachedValue(value);
		
	}

	/**
	 * putValuesToVelocityContext
	 */
	public void putValuesToVelocityContext(Map map) {
		if (defaultValue !=null) {
			// parse runs only when the expression contains '$' and the map is not null. Because it
			// receives the map being filled, the expression can refer to entries that earlier
			// components have already put there.
			map.put(name,parse(defaultValue,map));
		} else {
			// An empty selection or a widget that was never built adds no entry.
			if (combo != null && StringUtils.isNotEmpty(combo.getText())) {
				if (mapComboElement == null)
					map.put(name, combo.getText());
				else {
					// The lookup uses the displayed label: a ComboElement with label "Yes" and
					// value "true" publishes "true". Text that matches no label, such as typed
					// text or items from plain objects, falls back to the raw text.
					Object valueFromCombo=mapComboElement.get(combo.getText());
					if(valueFromCombo!=null) {
						map.put(name,valueFromCombo);
					} else {
						map.put(name,combo.getText());
					}
				}
					
			}
		}
	}

	/**
	 * createControl
	 */
	public void createControl(Composite composite, List componentsList, EclipseWorkComponentsPage componentsPage) {
		// With a fixed default value nothing is drawn, so the component takes no cells in the row.
		if(defaultValue !=null) return;
		labelText = new Label(composite, SWT.NONE);
		labelText.setText(label);

		int style = 0;
		if (!isEdit()){
			style = 27;
		}
		
		combo = new org.eclipse.swt.widgets.Combo(composite, style);

		// getElementsArray is called here first, which fills mapComboElement as a side effect;
		// putValuesToVelocityContext depends on this having happened.
		if (getElementsArray() != null)
			combo.setItems(getElementsArray());
		
		// The text is set after the items so that the preset value, for example one restored from
		// the cache by setValue, is shown.
		if (StringUtils.isNotEmpty(value))
			combo.setText(value);
		
		if (StringUtils.isNotEmpty(getTooTtip())){
			combo.setToolTipText(getTooTtip());
			labelText.setToolTipText(getTooTtip());
		}

		if (enablerListener != null)
			combo.addSelectionListener(enablerListener);

		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
	}

	public LinkedHashSet getElements() {
		if (elements == null)
			elements = new LinkedHashSet();
		return elements;
	}
	
	public String [] getElementsArray() {
		// Returns null rather than an empty array, which makes createControl skip setItems.
		if (elements == null || elements.size() == 0)
			return null;
		
		String [] array = new String[getElements().size()];
		Iterator iter = getElements().iterator();
		int i = 0;
		while (iter.hasNext()) {
			Object o = iter.next();
			// Items keep the set's insertion order. If two ComboElements share a label, the later
			// one's value overwrites the mapping, so that label always resolves to the last value.
			if (o instanceof ComboElement){
				if (mapComboElement == null)
				  mapComboElement=new HashMap();
				
				mapComboElement.put(((ComboElement)o).getLabel(),((ComboElement)o).getValue());
				array[i] = ((ComboElement)o).getLabel();
			}
			else 
				array[i] = o.toString();
			i++;
		}
		return array;
	}

	public void updateEnabled() {
		if(defaultValue!=null) return;
		// Toggles the combo and the label independently, like Checkbox.updateEnabled.
		combo.setEnabled(!combo.getEnabled());
		labelText.setEnabled(!labelText.getEnabled());
	}
	public boolean isEdit() {
		return edit;
	}
	public void setEdit(boolean editable) {
		edit = editable;
	}
	public StringBuffer validate() {
		return null;
	}
	public boolean isListener() {
		return listener;
	}
	public void setListener(boolean listener) {
		this.listener = listener;
	}
	/**
	 * @return Returns the enablerListener.
	 */
	public SelectionListener getEnablerListener() {
		return enablerListener;
	}
	/**
	 * @param enablerListener The enablerListener to set.
	 */
	public void setEnablerListener(SelectionListener enablerListener) {
		this.enablerListener = enablerListener;
	}
	
	public void updateEnabledRadio(boolean enabled) {
		if(defaultValue!=null) return;
		
		// Guards against a combo that was never created, which updateEnabled does not do.
		if (combo != null) {
			combo.setEnabled(enabled);
			labelText.setEnabled(enabled);
		}
	}
	
	public boolean isEnabled(){
		// Reports enabled when a default value replaces the widget, because there is no combo to
		// ask.
		return(defaultValue==null)?combo.isEnabled():true;
	}	
	
	public void addElement(Object element) {
		// The set drops an element equal to one already added, so duplicates show only once.
		getElements().add(element);
	}



}
