package org.eclipse.eclipsework.core.impl.ui;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.eclipsework.core.util.VelocityParser;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.core.wizard.ui.IComponent;
import org.eclipse.eclipsework.core.wizard.ui.IRadioED;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Clase que modela un Componente a ser usado en un WizardPage.
 * 
 */
public abstract class DefaultComponent implements IComponent, IRadioED {
	/**
	 * The name keys the template map, the value cache and equality.
	 */
	protected String name;

	protected String label;

	protected boolean required;

	protected String tooTtip;
	
	protected String radioName;
	
	protected String defaultValue;

	/**Constructor de Component.
	 * 
	 */
	public DefaultComponent() {
	}

	/**Constructor de Component.
	 * @param name - Nombre del componente
	 * @param label - Label del componente
	 */
	public DefaultComponent(String name, String label) {
		this.name = name;
		this.label = label;
	}

	/**getName
	 * @return - El nombre del componente
	 */
	public String getName() {
		return name;
	}

	/**setName
	 * @param name - el nombre del componente
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**getLabel
	 * @return - obtiene el label del componente
	 */
	public String getLabel() {
		return label;
	}

	/**setLabel
	 * @param label -
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**Seteo que indica si el componente es requerido
	 * @param required - valor true o false
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**Verifica si el componente es requerido
	 * @return - true si el componente es requerido
	 */
	public boolean isRequired() {
		return required;
	}
	
	/**createLabel
	 * @param composite -
	 */
	protected void createLabel(Composite composite){
		Label l = new Label(composite, SWT.NONE);
        l.setText(label);

        if (StringUtils.isNotEmpty(getTooTtip()))
            l.setToolTipText(getTooTtip());
	}

	/**Listener implementado para los eventos de modificacion del textField
	 * 
	 */
	protected final class ValidateModifyListener implements ModifyListener {

		private final EclipseWorkComponentsPage componentsPage;
		
		/**Contructor ValidateModifyListener
		 * @param componentsPage -
		 */
		protected ValidateModifyListener(EclipseWorkComponentsPage componentsPage) {
			this.componentsPage = componentsPage;
		}

		/**modifyText
		 * @param e -
		 */
		public void modifyText(ModifyEvent e) {
			// Re-applies the page's own completeness check on every edit. Container uses its own
			// listener of this name.
			componentsPage.setPageComplete(componentsPage.isPageComplete());
		}
	}	
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(name);
		buffer.append(": ");
		buffer.append(label);

		return buffer.toString();
	}	

	public boolean equals(Object other) {
		// Equal to any IComponent with the same name, whatever its class, so two nameless
		// components are equal. hashCode uses the name alone to stay consistent.
		if (!(other instanceof IComponent))
			return false;
		IComponent castOther = (IComponent) other;
		return new EqualsBuilder().append(this.getName(), castOther.getName()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getName()).toHashCode();
	}

	public String getRadio() {
		return radioName;
	}

	public void setRadio(String radioName) {
		this.radioName = radioName;
	}	
	
	/**getTooTtip
	 * @return - El tooltip de la clase
	 */
	public String getTooTtip() {
		return tooTtip;
	}

	/**setTooTtip
	 * @param tooltip -El tooltip de la clase
	 */
	public void setTooTtip(String tooltip) {
		tooTtip = tooltip;
	}
	
    /**createControl
     * @param composite
     * @param componentsList
     * @param componentsPage
     */
    public abstract void createControl(Composite composite, List componentsList,
    		EclipseWorkComponentsPage componentsPage);

    /**draw
     * @param parentSWTSwingComponent
     * @param componentsList
     * @param componentsPage
     */
    public void draw(Object parentSWTSwingComponent,List componentsList,Object componentsPage) {
        // The casts fail unless the arguments are an SWT Composite and an
        // EclipseWorkComponentsPage.
        createControl((Composite)parentSWTSwingComponent, componentsList,(EclipseWorkComponentsPage)componentsPage);
    }
    /**
	 * Obtiene el valor cacheado si existe.
	 * 
	 * @param value valor por defecto
	 * @return Object
	 */
	protected Object getCachedValue(Object value) {
		// The cache is consulted only for null or an empty String, so a non-empty value always
		// wins. Cached Beans are reduced to their full name, and other cached types are ignored.
		if (value == null || (value instanceof String && StringUtils.isEmpty((String) value))){
			Object cachedValue = WizardHelper.getCachedMap().get(this.name);
			if (cachedValue != null && cachedValue instanceof String)
				value = cachedValue;
			
			else
			if (cachedValue != null && cachedValue instanceof Bean)
				value = ((Bean) cachedValue).getFullyName();
			else
			if (cachedValue != null && cachedValue instanceof Boolean)
				value = cachedValue;
		}	
		
		return value;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue=defaultValue;
		// A component with a fixed value no longer counts as required. Passing null later does not
		// restore the flag.
		if(defaultValue!=null) {
			setRequired(false);
		}
	}
	
	protected static String parse(String expresssion,Map localMap) {
		try {
			// Only text containing $ goes through Velocity; for example, ${base}.dao with
			// base=com.x gives com.x.dao. On failure the error is logged and the unparsed text is
			// returned.
			if(	expresssion!=null && 
				expresssion.indexOf("$")!=-1 && 
				localMap!=null) {
				expresssion=VelocityParser.parser(expresssion,localMap);
			}
		} catch (Exception e) {
			EclipseWorkFactoryManager.getUtils().logMessage(e,IEWUtils.ERROR_MESSAGE);
			e.printStackTrace();
		}
		return expresssion;
	}
}
