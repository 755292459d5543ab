/*
 * Common contract for wizard UI components: label, name and value, default value, Velocity context
 * export, validation into a StringBuffer, enabled state (including from a parent radio), required
 * flag, tooltip, and drawing into a parent container.
 */
package org.eclipse.eclipsework.core.wizard.ui;

import java.util.List;
import java.util.Map;

public interface IComponent {
 public String getLabel();
 public String getName();
 public Object getValue(); 
 public void setDefaultValue(String defaultValue);
 public void putValuesToVelocityContext(Map elementMap);
 public StringBuffer validate();
 public boolean isEnabled();
 public void setRequired(boolean required);
 public void setTooTtip(String tooltip);  
 public void updateEnabled();  
 public void updateEnabledRadio(boolean parentEnabled);
 public void draw(Object parent, List componentsList, Object componentsPage);
}
