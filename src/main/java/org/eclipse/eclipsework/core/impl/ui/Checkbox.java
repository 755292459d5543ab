/*
 * Wraps an SWT check button and its label as a wizard component that is keyed by `name`. The
 * initial state comes from the constructor or from setValue, where a Boolean in WizardHelper's
 * cached map under the same name takes priority. createControl must run before updateEnabled,
 * isChecked, updateEnabledRadio or isEnabled, because those methods use the button directly.
 * putValuesToVelocityContext publishes the button's live selection, not the stored value.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.core.wizard.ui.ICheckbox;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class Checkbox extends DefaultComponent implements ICheckbox{

	private Boolean value;

	private Button checkButton;

	private SelectionListener enablerListener = null;
	
	private Label labelText;

	/**
	 * Constructor Checkbox
	 */
	public Checkbox(String name, String label){
		super(name,label);
	}	
	/**
	 * Constructor Checkbox
	 */
	public Checkbox(String name, String label, Boolean value){
		// Sets the fields directly, so the implicit no-argument super constructor runs and the
		// other inherited fields keep their defaults.
		this.name = name;
		this.value = value;
		this.label = label;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * @param checked
	 */
	public void setValue(Boolean checked) {
		// Because this class overrides getCachedValue, a cached Boolean wins even over a non-null
		// argument: setValue(false) with {name: true} cached leaves value true. o is null only
		// when checked is null and nothing usable is cached.
		Object o = getCachedValue(checked);
		if (o == null)
			this.value = checked;
		else 
			if (o instanceof Boolean)
				this.value = (Boolean)o;
	}
	
	/**
	 * Obtiene el valor cacheado si existe.
	 * 
	 * @param value valor por defecto
	 * @return Object
	 */
	protected Object getCachedValue(Object value) {
		// Unlike the inherited version, this consults the cache whatever the argument is, and only
		// a Boolean entry replaces it; cached strings or other objects are ignored.
		Object cachedValue = WizardHelper.getCachedMap().get(name);
		if (cachedValue != null && cachedValue instanceof Boolean)
			value = cachedValue;
			
		return value;
	}

	/**
	 * putValuesToVelocityContext
	 */
	public void putValuesToVelocityContext(Map map){
		// Before createControl the key is left out of the map entirely rather than written as
		// false.
		if (checkButton != null)
			map.put(name,new Boolean(checkButton.getSelection()));
	}

	/**
	 * createControl
	 */
	public void createControl(Composite composite, List componentsList, EclipseWorkComponentsPage componentsPage){

		labelText = new Label(composite, SWT.NONE);
        labelText.setText(label);	

		checkButton = new Button(composite, SWT.CHECK);

		// A null value counts as unchecked, and the null check avoids unboxing a null Boolean.
		if (value != null && value)
			checkButton.setSelection(true);
		
		if (StringUtils.isNotEmpty(getTooTtip())){
			checkButton.setToolTipText(getTooTtip());
			labelText.setToolTipText(getTooTtip());
		}
		
		// The listener is attached only here, so setEnablerListener must be called before
		// createControl to reach the button.
		if (enablerListener != null)
			checkButton.addSelectionListener(enablerListener);
		
		// The two empty labels make this component fill four cells, the same as Combo (label,
		// combo, two labels) and Container (label, two-cell text, button).
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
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
	
	public void updateEnabled() {
		// Toggles rather than sets, so two calls restore the original state; the button and the
		// label flip independently.
		checkButton.setEnabled(!checkButton.getEnabled());
		labelText.setEnabled(!labelText.getEnabled());
	}


	public boolean isChecked(){
		return checkButton.getSelection();
	}
	
	/**
	 * Returning null means there is nothing to report, as in Container.validate, where only a
	 * failure yields a buffer.
	 */
	public StringBuffer validate() {
		return null;
	}
	
	public void updateEnabledRadio(boolean enabled) {
		// Unlike updateEnabled, this forces the button and the label to the same given state.
		checkButton.setEnabled(enabled);
		labelText.setEnabled(enabled);
	}
	
	public boolean isEnabled(){
		return checkButton.isEnabled();
	}	
	
}
