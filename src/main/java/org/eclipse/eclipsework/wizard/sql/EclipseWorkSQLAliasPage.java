/*
 * Wizard page that lists every column of the tables chosen on the SQL page as a "table.column"
 * row, with a text editor in the second cell for typing an alias. Each time the page is entered,
 * enterPage rebuilds the rows and the key-to-editor map from the current selection. getAliasMap
 * copies each editor's current text into aliasMap under the lower-cased key, and
 * putValuesToVelocityContext publishes that map under "alias". The count/sum page calls
 * getAliasMap on this page to attach aliases to its select list, so the two pages share the
 * returned map.
 */
package org.eclipse.eclipsework.wizard.sql;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.brimebex.ImageUtil;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.impl.ui.TableUtils;
import org.eclipse.eclipsework.database.model.Column;
import org.eclipse.eclipsework.wizard.EclipseWorkPage;
import org.eclipse.eclipsework.wizard.EclipseWorkSQLPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class EclipseWorkSQLAliasPage extends EclipseWorkPage implements SelectionListener {

	public static final String PAGE_NAME = "EclipseWorkSQLPageJoins";

	protected EclipseWorkSQLPage sqlPage;
		
	protected Table table;
	
	/**
	 * Lower-cased "table.column" key to alias text, refilled from the editors on every getAliasMap
	 * call and emptied on each page entry.
	 */
	private Map aliasMap = new HashMap();
	/**
	 * Key "table.column" in its original case to the TableEditor that holds that row's Text.
	 */
	private Map mapEditor = new HashMap();
	
	public EclipseWorkSQLAliasPage(EclipseWorkSQLPage sqlPage, String description, boolean required) {
		this(PAGE_NAME, sqlPage, description, required);
	}

	public EclipseWorkSQLAliasPage(String pageName, EclipseWorkSQLPage sqlPage, String description, boolean required) {
		super(pageName);
		this.sqlPage = sqlPage;
		this.required = required;
		if(StringUtils.isEmpty(description))
			this.setDescription("Fill the Column Alias (optional)");
		else 
			this.setDescription(description);
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		
		Composite composite =  new Composite(parent, SWT.NONE);
		
		GridLayout grid = new GridLayout(1,true);
		composite.setLayout(grid);
		
		this.table = TableUtils.createTable(composite);
		
		String[] columns = getColumns();
		TableUtils.addColumnsToTable(table, columns);
		TableUtils.resizeColumns(table, 115);
		
		createImages();
		
		setControl(composite);
	}
	
	protected void createImages(){
		// Decorates exactly two columns, matching getColumns; a subclass that returns fewer
		// columns must override this too.
		this.table.getColumn(0).setImage(ImageUtil.getImage("column.gif"));
		this.table.getColumn(1).setImage(ImageUtil.getImage("column.gif"));
	}

	protected String[] getColumns() {
		return new String[]{"Column", "Alias"};
	}
	
	/**
	 * Publishes the aliases as the editors hold them now.
	 */
	public void putValuesToVelocityContext(Map map) {
		map.put("alias", getAliasMap());
	}
	
	/**
	 * Lists every column of the tables selected in the first page, each with an alias editor.
	 */
	protected void enterPage() {
		// Rows and both maps are cleared so that a changed table selection leaves no stale rows
		// behind; aliases typed earlier are dropped along with them.
		if(table.getItemCount() > 0) 
			TableUtils.removeAll(table);
		mapEditor.clear();
		aliasMap.clear();
		
		Map tableModelByTree = sqlPage.getSelectedTablesKeyTableName();
		Collection tableModels = tableModelByTree.values();
		Iterator iter = tableModels.iterator();
		while (iter.hasNext()) {
			org.eclipse.eclipsework.database.model.Table t = (org.eclipse.eclipsework.database.model.Table) iter.next();
			List l = t.getFields();
			
			Iterator iterColumns = l.iterator();
			while (iterColumns.hasNext()) {
				Column column = (Column) iterColumns.next();
				// Table ORDERS with column ID gives "ORDERS.ID"; a null table name gives "null.ID"
				// through String.valueOf.
				String key = new StringBuffer(String.valueOf(t.getName())).append(".").append(column.getName()).toString();

				// The alias cell starts empty, and createText then lays a Text over cell 1 of this
				// row.
				TableItem item = this.createItem(key, "");
				TableEditor editor = new TableEditor(this.table);
				this.createText(item, editor, 1);
		
				// If two columns give the same key, the later editor replaces the earlier one
				// here, but both rows stay in the table.
				mapEditor.put(key, editor);
			}	
		}
		TableUtils.resizeColumns(table, 115);
	}
	
	protected TableItem createItem(String text1, String text2) {
		TableItem item = new TableItem(this.table, SWT.NULL);
		item.setText(0, text1);
		item.setText(1, text2);
		return item;
	}

	/**
	 * The Text is a child of the table, covers cell idx, and grabs the cell width with a minimum
	 * of 50 pixels.
	 */
	protected Text createText(TableItem item, TableEditor editor, int idx) {
		Text c = new Text(this.table, SWT.NULL);
		editor.grabHorizontal = true;
		editor.minimumWidth = 50;
		editor.horizontalAlignment = SWT.LEFT;
		editor.setEditor(c, item, idx);
		return c;
	}
	

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {
	}

	public StringBuffer validatePage() {
		return null;
	}

	/**
	 * Each key is lower-cased, so the alias typed for "ORDERS.ID" is stored under "orders.id". The
	 * same map instance is returned on every call and is also printed to standard output; before
	 * enterPage has run it is empty.
	 */
	public Map getAliasMap() {
		Iterator iter = this.mapEditor.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			TableEditor editor = (TableEditor) this.mapEditor.get(key);
			Text text = (Text) editor.getEditor();
			this.aliasMap.put(key.toLowerCase(), text.getText());
		}
		System.out.println(this.aliasMap);
		return this.aliasMap;	
	}

}
