/*
 * Page built on the join page where the user adds rows holding a table, a column and an aggregate
 * function, and which turns them into a select list and a group by clause. Every editor is
 * recorded in mapEditor under a "row_cell" key when it is created. putValuesToVelocityContext
 * reads the editors back by those keys, looks up each column's alias through the alias page, and
 * publishes the list under "sum" and the clause under "group". Entering the page deletes all rows,
 * so rows come only from the Add button.
 */
package org.eclipse.eclipsework.wizard.sql;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.brimebex.ImageUtil;

import org.eclipse.eclipsework.util.EasySQLUtils;
import org.eclipse.eclipsework.core.impl.ui.TableUtils;
import org.eclipse.eclipsework.wizard.EclipseWorkSQLPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import unnamed.ColumnModel;

public class EclipseWorkSQLCountSumPage extends EclipseWorkSQLJoinPage implements SelectionListener {
   
   public static final String PAGE_NAME = "EclipseWorkSQLPageColumns";
   
   /**
    * Choices for the aggregate combo in cell 2; VALUE_NULL is the default and means the column is
    * listed without a function.
    */
   private static String[] itens = {DatabaseType.VALUE_COUNT, DatabaseType.VALUE_SUM, 
      		DatabaseType.VALUE_MIN, DatabaseType.VALUE_MAX, DatabaseType.VALUE_AVG, DatabaseType.VALUE_NULL};

   /**
    * Key "row_cell" to its TableEditor: "0_2", for example, is the aggregate editor of the first
    * row.
    */
   private Map mapEditor;
   /**
    * Page whose getAliasMap supplies the aliases written after " as ".
    */
   private EclipseWorkSQLAliasPage aliasPage;
    
   public EclipseWorkSQLCountSumPage(EclipseWorkSQLPage sqlPage, String description, boolean required, EclipseWorkSQLAliasPage aliasPage) {
      super(PAGE_NAME, sqlPage, description, required);
      this.mapEditor = new HashMap();
      this.aliasPage = aliasPage;
   }
   
   protected String[] getColumns() {
      return new String[]{"column", "group by", "Value"};
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.eclipsework.wizard.sql.EclipseWorkSQLJoinPage#putValuesToVelocityContext(java.util.Map)
    */
   public void putValuesToVelocityContext(Map map) {
      // For each row, reads table (cell 0), column (cell 1), optional text (cell 3) and aggregate
      // (cell 2). Each row adds "TABLE.COLUMN" or "AGG(TABLE.COLUMN)" to the select list,
      // followed by " as alias" when its column has an alias; rows are separated by ", ".
      StringBuffer strGroup = new StringBuffer();
      StringBuffer strCountList = new StringBuffer();
      
      boolean aggregate = false;
      List listColumn = new ArrayList();
      Map aliasMap = this.aliasPage.getAliasMap();
      
      for (int i = 0; i < this.table.getItemCount(); i++) {
         // Rows made by Add always have editors in cells 0, 1 and 2, so these three lookups find
         // an editor.
         TableEditor editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("0").toString());
         String table = ((CCombo) editor.getEditor()).getText();
         
         editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("1").toString());
         String column = ((CCombo) editor.getEditor()).getText();
         
         // Only createTextEditor registers a cell-3 editor and Add does not call it, so the editor
         // can be null and valueSQL then stays "".
         editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("3").toString());
         String valueSQL = "";
         if (editor != null) {
            valueSQL = ((Text) editor.getEditor()).getText();
         }
         
         
         String fullColumn = new StringBuffer().append(table).append(".").append(column).toString();
         // Lower-cased so the key matches the keys written by getAliasMap. A column the alias page
         // never listed (not shown yet) has none.
         String alias = (String) aliasMap.get(fullColumn.toLowerCase());
         
         
         editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("2").toString());
         CCombo combo = ((CCombo) editor.getEditor());
         
         // A separator goes before every row except the first, so one row gives no comma at all.
         if (i != 0) {
            strCountList.append(", ");
         }
         // A plain column is listed as "ORDERS.ID" and kept for the group by list. An aggregate
         // is listed as "SUM(ORDERS.TOTAL)".
         if (DatabaseType.VALUE_NULL.equals(combo.getText())) {
            strCountList.append(fullColumn);
            listColumn.add(fullColumn);
         }
         else {
            strCountList.append(combo.getText()).append("(").append(fullColumn).append(")");
            aggregate = true;
         }
         // The extra text follows a single blank and comes before any alias.
         if (!valueSQL.equals("")) {
            strCountList.append(" ").append(valueSQL);
         }
         if (alias != null && !alias.equals("")) {
            strCountList.append(" as ").append(alias);
         }
      }
      
      // When a row has an aggregate, the plain columns are grouped: e.g. ["ORDERS.A", "ORDERS.B"]
      // gives "group by ORDERS.A, ORDERS.B ", with a trailing blank. Otherwise the clause stays "".
      if (aggregate && !listColumn.isEmpty()) {
         strGroup.append("group by ");
         int i = 0;
         Iterator iter = listColumn.iterator();
         while (iter.hasNext()) {
            String column = (String) iter.next();
            if (i != 0) {
               strGroup.append(", ");
            }
            strGroup.append(column);
            i++;
         }
         strGroup.append(" ");
         
      }
      
      // Both keys are always written; with no rows they hold "".
      map.put("sum", strCountList.toString());
      map.put("group", strGroup.toString());
   }

   /**
    * Maps every "alias.column" of the selected tables to its column model.
    */
   private Map getMapCounts() throws SQLException {
      Map map = new LinkedHashMap();
      
      Map tableModelByTree = this.sqlPage.getSelectedTablesKeyTableName();
      Collection tableModels = tableModelByTree.values();
      SQLAdapter ad = new SQLAdapter(EasySQLUtils.getDatabaseModel(tableModels));
      Map mapTablesAlias = ad.getTableAlias();
     
      Collection values = mapTablesAlias.values();
      Iterator iterValues = values.iterator();
      while (iterValues.hasNext()) {
         String s = (String) iterValues.next();
         Collection colection = ad.getTableModel(s, mapTablesAlias).getColumns().getValues();
         Iterator iterColumns = colection.iterator();
         while (iterColumns.hasNext()) {
            ColumnModel column = (ColumnModel) iterColumns.next();
            String key = new StringBuffer().append(s).append(".").append(column.getName()).toString();
            map.put(key, column);
         }
      }
      return map;
   }

   public void createControl(Composite parent) {
      super.createControl(parent);
      // The base page creates the buttons disabled; here they are enabled because rows can only be
      // built with Add.
      this.bAdd.setEnabled(true);
      this.bDelete.setEnabled(true);
      // Applied after super.createControl, which has already called resizeColumns, so this width
      // is the one that stays.
      this.table.getColumn(2).setWidth(180);
   }

   /**
    * This page has three columns, not the four the base page decorates.
    */
   protected void createImages(){
      table.getColumn(0).setImage(ImageUtil.getImage("table.gif"));
      table.getColumn(1).setImage(ImageUtil.getImage("column.gif"));
      table.getColumn(2).setImage(ImageUtil.getImage("match.gif"));
   }

   /**
    * Registers the editor under the index of the last row. Call it only after createItem has
    * appended that row. A Delete keys the rows left by their new indexes.
    */
   protected CCombo createCombo(TableItem item, TableEditor editor, int idx, String text) {
        CCombo c = super.createCombo(item, editor, idx, text);
        // Cell 2 of the second row is registered as "1_2", because getItemCount() - 1 is 1 once
        // that row exists.
        mapEditor.put(
                new StringBuffer()
                        .append(table.getItemCount() - 1)
                        .append("_")
                        .append(idx)
                        .toString(),
                editor);
        return c;
    }
   
   public void widgetSelected(SelectionEvent e) {
      // Picking a table refills combo2 with its columns; combo1 and combo2 point only at the row
      // added last.
      if(e.getSource() == this.combo1) {
         this.fillComboColumns(this.combo1.getText(), this.combo2, -1, false);
      }
      
      if(e.getSource() == this.bAdd) {
         TableItem item = this.createItem("", "", "", "");
         // The initial text has no match in the new empty combo, so the combo starts at index 0,
         // and filComboWithTables then lists the selected tables and selects the first.
         this.combo1 = this.createCombo(item, new TableEditor(this.table), 0, item.getText(0));
         this.combo1.addSelectionListener(this);
         this.combo2 = this.createCombo(item, new TableEditor(this.table), 1, "");
        
         this.combo4 = this.createCombo(item, new TableEditor(this.table), 2, DatabaseType.VALUE_NULL);
         // setItems replaces whatever the combo held, so the aggregate choices come from itens
         // alone.
         combo4.setItems(this.itens);
         this.filComboWithTables(this.combo1);
         this.table.getColumn(2).setWidth(180);
      } 
      
      else if(e.getSource() == this.bDelete) {
         TableUtils.removeSelected(this.table, this.mapEditor);
      }
   }
   
   /**
    * Registered under the same "row_cell" key scheme as createCombo, so a Text at idx 3 is the one
    * putValuesToVelocityContext reads as the row's extra text.
    */
   protected Text createTextEditor(TableItem item, TableEditor editor, int idx, String text) {
      Text t = new Text(table, SWT.LEFT);
      t.setText(text);
      editor.grabHorizontal = true;
      editor.minimumWidth = 50;
      editor.horizontalAlignment = SWT.LEFT;
      editor.setEditor(t, item, idx);        
      mapEditor.put(
              new StringBuffer()
                      .append(table.getItemCount() - 1)
                      .append("_")
                      .append(idx)
                      .toString(),
              editor);
      return t;
   }

	
	/**
	 * All rows and their editor keys are dropped on every entry, so rows added on an earlier visit
	 * do not survive a return to the page.
	 */
	protected void enterPage() {
      if(table.getItemCount() > 0 ) {
          TableUtils.removeAll(this.table);          
          this.mapEditor.clear();
      }
      
      this.table.getColumn(2).setWidth(180);
	}

	
}
