package org.eclipse.eclipsework.wizard.sql;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import unnamed.DatabaseModel;
import unnamed.Model;
import unnamed.TableModel;

/**
 * Table aliases over the tables of a database model.
 */
public class SQLAdapter {

	private final DatabaseModel databaseModel;

	public SQLAdapter(DatabaseModel databaseModel) {
		this.databaseModel = databaseModel;
	}

	/**
	 * Table name to alias, in model order: the initials of the name's words and the table's
	 * position, e.g. CUSTOMER "c1", ORDER_ITEM "oi2".
	 */
	public Map getTableAlias() {
		Map aliases = new LinkedHashMap();
		Model[] tables = databaseModel.getChildren();
		for (int i = 0; i < tables.length; i++) {
			StringBuffer alias = new StringBuffer();
			String[] words = StringUtils.split(tables[i].getName().toLowerCase(), "_ ");
			for (int j = 0; j < words.length; j++) {
				alias.append(words[j].charAt(0));
			}
			if (alias.length() == 0 || !Character.isLetter(alias.charAt(0))) {
				alias.insert(0, 't');
			}
			aliases.put(tables[i].getName(), alias.append(i + 1).toString());
		}
		return aliases;
	}

	/**
	 * The table whose alias in aliases (table name to alias) is alias, or null.
	 */
	public TableModel getTableModel(String alias, Map aliases) {
		for (Iterator iter = aliases.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			if (alias.equals(entry.getValue())) {
				return databaseModel.getTable((String) entry.getKey());
			}
		}
		return null;
	}
}
