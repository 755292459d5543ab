/*
 * Supplies the static-variables table's text: column 0 shows a pair's name and column 1 its value,
 * with no images.
 */
package org.eclipse.eclipsework.preferences;

import org.eclipse.eclipsework.core.impl.wizard.model.java.Type;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

class ValueLabelProvider extends LabelProvider implements ITableLabelProvider {

	/*
	 * @see ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object object, int column) {
		return null;
	}

	/*
	 * @see ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object object, int column) {
		if (column == 0) {
			return ((ValuePairPreference) object).getName();
		} else {
			if(column == 1) {
				Object value = ((ValuePairPreference) object).getValue();
				if(value instanceof String) {
					return value.toString();
				} else
				if(value instanceof Type) {
					// A class shows as *Class* plus its full name, without the leading space of
					// the saved form; any other value type or column shows as empty.
					return "*Class* " + ((Type)value).getFullyName();
				}	
			}
		}
		return "";
	}

	/*
	 * @see ILabelProvider#getText(Object)
	 */
	public String getText(Object element) {
		return ((ValuePairPreference) element).getName();
	}
	
}
