/*
 * Lets the user name a Java class, either typed as a fully qualified name into the inherited text
 * box or picked in a class selection dialog. The resolved Bean goes into the Velocity map under
 * the field name. Once found, the Bean is kept; a typed name is resolved lazily when the map is
 * filled or validation runs.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.Map;

import net.sf.brimebex.dialogs.EclipseDialogUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.impl.wizard.model.java.Type;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.eclipsework.core.wizard.ui.IType;

public class TypeComponent extends File implements IType {

	private Bean bean = null;
	private boolean fromXMLConfig;
	
	public TypeComponent(String name, String label) {
		super(name,label);
	}

    /**
     * A null result from the dialog leaves text and bean unchanged; a chosen class sets both
     * together.
     */
    protected void browse(){
		org.eclipse.jdt.core.IType type = EclipseDialogUtils.openClassSelection();
		if (type == null) return;
		this.text.setText(type.getFullyQualifiedName());
		this.bean = new Type(type);
    }

	public void putValuesToVelocityContext(Map map) {
		this.getBeanByFullyQualifiedName();
		if (this.bean != null) {
			bean.setFromTypeComponent(true);
			map.put(name, bean);
		}
	}

	/**
	 * Runs only while no bean is held and the box is not empty; a failed lookup is logged and
	 * leaves bean null.
	 */
	private void getBeanByFullyQualifiedName() {
		if (this.bean == null && StringUtils.isNotEmpty(this.text.getText())) {
			try {
				this.bean = EclipseWorkFactoryManager.getResourceManager().getBeanByFullyName(this.text.getText());
			}catch(EWException ex) {
				Logger.getLogger(TypeComponent.class).error(ex,ex);
			}
		}
	}	
	
	public boolean isFromXMLConfig() {
		return fromXMLConfig;
	}

	public void setFromXMLConfig(boolean fromXMLConfig) {
		this.fromXMLConfig = fromXMLConfig;
	}

	public StringBuffer validate() {
		getBeanByFullyQualifiedName();
		// A missing class counts as an error only for components configured from XML.
		if (this.bean == null && isFromXMLConfig()) {
			return new StringBuffer("\"POJO not found, Check the \"").append(this.getLabel()).append("\" input!\"");
		}
		return null;
    }
}
