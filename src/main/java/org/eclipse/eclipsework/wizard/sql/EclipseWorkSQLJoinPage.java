/*
 * Base page for the SQL wizard steps: a table next to an Options group with Add and Delete
 * buttons, whose rows carry combo editors made by createCombo. On entry it reads the foreign keys
 * of the tables chosen on the SQL page and adds one row for each distinct key pair, with combos
 * listing each side's columns and both editors stored in the row's data.
 * putValuesToVelocityContext turns each row into a JoinVO and puts the list under "joins".
 * Subclasses reuse the layout, createCombo, fillComboColumns and filComboWithTables, replacing the
 * columns, images and output.
 */
package org.eclipse.eclipsework.wizard.sql;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.brimebex.ImageUtil;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.impl.ui.TableUtils;
import org.eclipse.eclipsework.database.model.Column;
import org.eclipse.eclipsework.wizard.EclipseWorkPage;
import org.eclipse.eclipsework.wizard.EclipseWorkSQLPage;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class EclipseWorkSQLJoinPage extends EclipseWorkPage implements SelectionListener {

	public static final String PAGE_NAME = "EclipseWorkSQLPageJoins";

	protected EclipseWorkSQLPage sqlPage;
		
	protected Table table;
	
	protected Button bAdd;

	protected Button bDelete;
	
	/**
	 * combo1 to combo4 hold the combos of the row added most recently with Add; earlier rows are
	 * reachable only through their editors.
	 */
	protected CCombo combo1;
	
	protected CCombo combo2;
	
	protected CCombo combo3;
	
	protected CCombo combo4;
	
	/**
	 * JoinAction of every row already added, so a repeated foreign key pair adds no second row;
	 * replaced on each entry.
	 */
	private Set joins;
	
	public EclipseWorkSQLJoinPage(EclipseWorkSQLPage sqlPage, String description, boolean required) {
		this(PAGE_NAME, sqlPage, description, required);
	}

	public EclipseWorkSQLJoinPage(String pageName, EclipseWorkSQLPage sqlPage, String description, boolean required) {
		super(pageName); 
      this.joins = new LinkedHashSet();
		
		this.sqlPage = sqlPage;
		this.required = required;
		if(StringUtils.isEmpty(description))
			this.setDescription("Choose Join (optional)");
		else 
			this.setDescription(description);
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		
		Composite composite =  new Composite(parent, SWT.NONE);
		
		// Two grid columns: the Options group on the left and the table on the right.
		GridLayout grid = new GridLayout(2,false);
		composite.setLayout(grid);
		
		Group g = new Group(composite, SWT.NONE);
		g.setText("Options");
		g.setLayout(new GridLayout(1, true));
		GridData gData = new GridData(GridData.FILL_BOTH);
		gData.verticalSpan = 2;
		g.setLayoutData(gData);
		
		this.bAdd = new Button(g, SWT.PUSH);		
		this.bAdd.setText("Add (&A)");
		this.bAdd.addSelectionListener(this);
		// Both buttons start disabled; subclasses that let the user build rows enable them.
		this.bAdd.setEnabled(false);
		
		this.bDelete = new Button(g, SWT.PUSH);	
		this.bDelete.setText("Delete (&D)");
		this.bDelete.addSelectionListener(this);
		this.bDelete.setEnabled(false);
		
		this.table = TableUtils.createTable(composite);
		
		String[] columns = getColumns();
		TableUtils.addColumnsToTable(table, columns);
		TableUtils.resizeColumns(table, 99);
		
		createImages();
		
		setControl(composite);
	}
	
	protected void createImages(){
		this.table.getColumn(0).setImage(ImageUtil.getImage("column.gif"));
		this.table.getColumn(1).setImage(ImageUtil.getImage("join.gif"));
		this.table.getColumn(2).setImage(ImageUtil.getImage("column.gif"));
		this.table.getColumn(3).setImage(ImageUtil.getImage("column.gif"));
	}

	protected String[] getColumns() {
		return new String[]{"column", "column next", "Table from ", "Column next"};
	}
	
	/**
	 * Each row's two editors are found through the item data set in enterPage. Each side becomes
	 * "table.selectedText" of its combo, the tables being the row's cells 1 and 3.
	 */
	public void putValuesToVelocityContext(Map map) {
      List uniqueJoins = new ArrayList();
			      
			
      TableItem[] allItems = this.table.getItems();
      for(int i = 0; i < allItems.length; i++) {
			// Only rows built by enterPage carry the two editor data keys.
			TableEditor editor = (TableEditor) allItems[i].getData(EclipseWorkPage.ATR_TABLE_EDITOR);
			CCombo combo1 = (CCombo) editor.getEditor();
				
			editor = (TableEditor) allItems[i].getData(EclipseWorkPage.ATR_SECOND_TABLE_EDITOR);
			CCombo combo2 = (CCombo) editor.getEditor();
			
			// A row whose cell 1 is ORDERS and cell 3 is CUSTOMER, with combos CUST_ID and ID,
			// gives "ORDERS.CUST_ID" and "CUSTOMER.ID"; the tables come from the cell text and the
			// columns from the combos.
			JoinVO join = new JoinVO(
				new StringBuffer(allItems[i].getText(1)).append(".").append(combo1.getText()).toString(),
				new StringBuffer(allItems[i].getText(3)).append(".").append(combo2.getText()).toString()
			);
            
            
            
            uniqueJoins.add(join);           
            
            
            // The list is passed through ListUtils.getUniqueList after each add and replaced by
            // the result.
            uniqueJoins = ListUtils.getUniqueList(uniqueJoins);
            
        }
      
        map.put("joins", uniqueJoins);
	}

	/**
	 * Fills the table with one join row per foreign key of the tables selected in the first page.
	 */
	protected void enterPage() {
		if(this.table.getItemCount() > 0 ) {
			// The row counter that createItem reads is set back to 0, so numbering restarts on
			// every entry.
			super.getData().put(EclipseWorkPage.ATR_INDEX_LINE, Integer.valueOf("0"));
			TableUtils.removeAll(this.table);
		}
		TableUtils.resizeColumns(table, 99);
		
		this.joins = new LinkedHashSet();
		
		List foreignKeys = new ArrayList();
		Map tableModelByTree = this.sqlPage.getSelectedTablesKeyTableName();
		Collection tableModels = tableModelByTree.values();
	
		Iterator iterTables = tableModels.iterator();
		while (iterTables.hasNext()) {
			org.eclipse.eclipsework.database.model.Table t = (org.eclipse.eclipsework.database.model.Table) iterTables.next();
			
			foreignKeys.addAll(t.getForeignKeys());
		}

		Iterator iter = foreignKeys.iterator();
		while (iter.hasNext()) {
			 PrimaryKey foreignKey = (PrimaryKey) iter.next();
			 // Each side concatenates column and table with no separator, e.g. "CUST_IDORDERS" and
			 // "IDCUSTOMER"; add returns false when an equal action is already in the set, which
			 // skips the row.
			 JoinAction action = new JoinAction(foreignKey.getFkColumn() + foreignKey.getFkTableName(),
                     foreignKey.getColumn() + foreignKey.getTableName());
              if (joins.add(action)) {
                  TableItem ti = null;
                  

                  String table1 = foreignKey.getTableName();
                  String column1 = foreignKey.getColumn();
                  String table2 = foreignKey.getFkTableName();
                  String column2 = foreignKey.getFkColumn();
                  
                  // Texts land as cell 0 the row number, 1 table1, 2 column1, 3 table2, 4 column2.
                  ti = this.createItem(table1, column1, table2, column2);
	              
				  // ATR_INDEX_LINE must already hold a number here. createItem ran first, so with
				  // the counter at 0 the row shows "0" and the counter becomes 1.
				  this.getData().put(ATR_INDEX_LINE, Integer.valueOf(String.valueOf(this.getData().get(ATR_INDEX_LINE))).intValue() + 1);
				  
				  TableEditor editor1 = new TableEditor(this.table);
				  // The combo is created empty, so the text passed in matches nothing; setText
				  // after filling sets the real column.
				  CCombo combo1 = this.createCombo(ti, editor1, 0, column1);
				  this.fillComboColumns(table1, combo1, 0, false);
				  combo1.setText(column1);
				  combo1.addSelectionListener(this);
				  
				  TableEditor editor2 = new TableEditor(this.table);
				  CCombo combo2 = this.createCombo(ti, editor2, 1, column2);
				  this.fillComboColumns(table2, combo2, 1, false);
				  combo2.setText(column2);
	              
				  // These two data keys are how putValuesToVelocityContext finds the row's
				  // editors.
				  ti.setData(ATR_TABLE_EDITOR ,editor1);
				  ti.setData(ATR_SECOND_TABLE_EDITOR ,editor2);
              }
		}
	}
	
	protected TableItem createItem(String text1, String text2, String text3, String text4) {
		String[] texts = new String[]{
			String.valueOf(this.getData().get(ATR_INDEX_LINE)),
			text1,
			text2,
			text3,
			text4
		};
		
	    		
		TableItem item = new TableItem(this.table, SWT.NULL);
		item.setText(texts);
		
		return item;
	}

	/**
	 * Clears the combo, then adds the field names of each selected table whose name equals
	 * tableName exactly; a name that matches nothing leaves the combo empty. tableName must not be
	 * null.
	 */
	protected void fillComboColumns(String tableName, CCombo combo, int tipoPKorFK, boolean justSelectedColumns) {
		combo.removeAll();

		Map tableModelByTree = this.sqlPage.getSelectedTablesKeyTableName();
		Collection tableModels = tableModelByTree.values();
		
		Iterator iterTables = tableModels.iterator();
		while (iterTables.hasNext()) {
			org.eclipse.eclipsework.database.model.Table t = (org.eclipse.eclipsework.database.model.Table) iterTables.next();
			if(tableName.equals(t.getName())) {
				List list = t.getFields();
				Iterator iterFields = list.iterator();
				while (iterFields.hasNext()) {
					Column element = (Column) iterFields.next();
					combo.add(element.getName());
				}
			}
		}
	}

	/**
	 * Read-only combo that covers cell idx with a minimum width of 50 pixels. The combo is new, so
	 * callers fill its items and set its text afterwards.
	 */
	protected CCombo createCombo(TableItem item, TableEditor editor, int idx, String text) {
		CCombo c = new CCombo(this.table, SWT.READ_ONLY );
		editor.grabHorizontal = true;
		editor.minimumWidth = 50;
		editor.horizontalAlignment = SWT.LEFT;
		editor.setEditor(c, item, idx);
		
		boolean done = false;
		String[] items = c.getItems();
		for (int i = 0; i < items.length; i++) {
			if(items[i].equals(text)) {
				c.select(i); 
				done = true;
				break;
			}
		}
		if(!done) c.select(0);
		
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
		if(e.getSource() == this.bAdd) {
			TableItem item = this.createItem("", "", "", "");
			this.combo1 = this.createCombo(item, new TableEditor(this.table), 0, item.getText(0));
			this.combo2 = this.createCombo(item, new TableEditor(this.table), 1, "");

			this.filComboWithTables(this.combo1);
		}
		
		else if(e.getSource() == this.bDelete) {
			this.table.remove(this.table.getSelectionIndex());
		}
	}
	
	/**
	 * Shows an information message once the table has rows; the return value is always null.
	 */
	public StringBuffer validatePage() {
		if(this.table.getItemCount() > 0)
			this.setMessage("Now, select the search, insert, update or delete filters (optional)", IMessageProvider.INFORMATION);
		return null;
	}
	
	/**
	 * One entry per selected table name, in the order of the map's values, with the first
	 * selected.
	 */
	protected void filComboWithTables(CCombo combo) {
		combo.removeAll();
		
		Map tableModelByTree = this.sqlPage.getSelectedTablesKeyTableName();
		Collection tableModels = tableModelByTree.values();
		
		Iterator iter = tableModels.iterator();
		while (iter.hasNext()) {
			org.eclipse.eclipsework.database.model.Table t = (org.eclipse.eclipsework.database.model.Table) iter.next();
			combo.add(t.getName());
		}
		
		combo.select(0);
	}

}
