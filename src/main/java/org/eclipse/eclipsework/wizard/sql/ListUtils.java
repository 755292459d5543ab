package org.eclipse.eclipsework.wizard.sql;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtils {

	/**
	 * A new list with each element once (by equals), in first-seen order.
	 */
	public static List getUniqueList(List list) {
		return new ArrayList(new LinkedHashSet(list));
	}
}
