/*
 * Sorts the preference viewer's entries by name with String.compareTo, so the order is
 * case-sensitive, e.g. "Zeta" before "alpha".
 */
package org.eclipse.eclipsework.preferences;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts the static variables by key.
 */
class ValueViewerSorter extends ViewerSorter {

	public int compare(Viewer viewer, Object e1, Object e2) {
		return ((ValuePairPreference) e1).getName().compareTo(((ValuePairPreference) e2).getName());
	}
}
