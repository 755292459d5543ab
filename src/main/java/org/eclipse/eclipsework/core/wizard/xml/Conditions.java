package org.eclipse.eclipsework.core.wizard.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;

/**
 * The condition elements of a template, an xml-update or an "if": each names a context variable
 * and the value it must have ("true" when no value is given); inverse="true" negates it. All of
 * them must hold.
 */
public class Conditions {

	/**
	 * String[] {variable, value, inverse}
	 */
	private List conditions = new ArrayList();

	public void addCondition(String variable, String value, String inverse) {
		conditions.add(new String[] { variable, value, inverse });
	}

	public boolean checkConditions(Map map) {
		for (Iterator iter = conditions.iterator(); iter.hasNext();) {
			String[] c = (String[]) iter.next();
			if (!checkCondition(c[0], c[1], c[2], map)) {
				return false;
			}
		}
		return true;
	}

	public static boolean checkConditionsJDom(List conditionElements, Map map) {
		for (Iterator iter = conditionElements.iterator(); iter.hasNext();) {
			Element c = (Element) iter.next();
			if (!checkCondition(c.getAttributeValue("variable"), c.getAttributeValue("value"), c.getAttributeValue("inverse"), map)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * E.g. variable "dao" with no value holds when the dao checkbox is checked; with
	 * inverse="true" when it is not.
	 */
	static boolean checkCondition(String variable, String value, String inverse, Map map) {
		boolean holds = StringUtils.equals(value == null ? "true" : value, String.valueOf(map.get(variable)));
		return StringUtils.equals(inverse, "true") ? !holds : holds;
	}
}
