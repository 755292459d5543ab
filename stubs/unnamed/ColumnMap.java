/*
 * Stand-in for the database plug-in's model, written for this project from its callers.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The columns of a table by name, in the table's column order.
 */
public class ColumnMap {

	private final Map columns = new LinkedHashMap();

	void put(ColumnModel column) {
		columns.put(column.getName(), column);
	}

	/**
	 * The ColumnModel of that name, or null.
	 */
	public ColumnModel get(String name) {
		return (ColumnModel) columns.get(name);
	}

	/**
	 * Iterates over the ColumnModel values.
	 */
	public Iterator iterator() {
		return columns.values().iterator();
	}

	public Collection getValues() {
		return columns.values();
	}
}
