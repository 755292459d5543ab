/*
 * Stand-in for the database plug-in's model, written for this project from its callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.eclipsework.core.interfaces.resources.IPackage;

/**
 * One table of the schema with its columns and relations, filled by DatabaseModel.initParams.
 */
public class TableModel extends Model {

	private final String name;

	final ColumnMap columns = new ColumnMap();
	final Map oneToOne = new LinkedHashMap();
	final Map oneToMany = new LinkedHashMap();
	final List manyToMany = new ArrayList();

	TableModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Model[] getChildren() {
		return (Model[]) columns.getValues().toArray(new Model[0]);
	}

	public ColumnMap getColumns() {
		return columns;
	}

	/**
	 * The primary key ColumnModels in column order.
	 */
	public List getPrimaryKeys() {
		List pks = new ArrayList();
		for (Iterator iter = columns.iterator(); iter.hasNext();) {
			ColumnModel column = (ColumnModel) iter.next();
			if (column.isPK()) {
				pks.add(column);
			}
		}
		return pks;
	}

	/**
	 * The foreign key ColumnModels in column order.
	 */
	public List getForeignKeys() {
		List fks = new ArrayList();
		for (Iterator iter = columns.iterator(); iter.hasNext();) {
			ColumnModel column = (ColumnModel) iter.next();
			if (column.isFK()) {
				fks.add(column);
			}
		}
		return fks;
	}

	/**
	 * True when the primary key has more than one column.
	 */
	public boolean isComposite() {
		return getPrimaryKeys().size() > 1;
	}

	/**
	 * Each foreign key column of this table (ColumnModel) to the table it refers to (TableModel).
	 */
	public Map getOneToOne() {
		return oneToOne;
	}

	/**
	 * Each foreign key column of another table that refers to this one (ColumnModel) to that
	 * table (TableModel).
	 */
	public Map getOneToMany() {
		return oneToMany;
	}

	/**
	 * The link tables (TableModel) joining this table to another one: tables whose primary key is
	 * made only of foreign keys to two tables.
	 */
	public List getManyToMany() {
		return manyToMany;
	}

	/**
	 * Java package of the code generated for this table: this stand-in sets none, so null.
	 */
	public String getPackage() {
		return null;
	}

	/**
	 * Project package (directory) of the generated code: this stand-in sets none, so null.
	 */
	public IPackage getDirectory() {
		return null;
	}

	/**
	 * The table name (this stand-in sets no package to put before it).
	 */
	public String getFullyName() {
		return name;
	}
}
