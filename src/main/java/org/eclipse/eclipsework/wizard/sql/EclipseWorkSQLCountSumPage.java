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

/**
 * Page where each row picks a table, a column and an aggregate. It produces the "sum" select list
 * and the "group" clause for the Velocity context.
 */
public class EclipseWorkSQLCountSumPage extends EclipseWorkSQLJoinPage implements SelectionListener {
   
   public static final String PAGE_NAME = "EclipseWorkSQLPageColumns";
   
   /**
    * Aggregate choices for column 2. VALUE_NULL means the column is listed without a function.
    */
   private static String[] itens = {DatabaseType.VALUE_COUNT, DatabaseType.VALUE_SUM, 
      		DatabaseType.VALUE_MIN, DatabaseType.VALUE_MAX, DatabaseType.VALUE_AVG, DatabaseType.VALUE_NULL};

   /**
    * Editors keyed "row_column", e.g. "2_1" is the column combo of row 2.
    */
   private Map mapEditor;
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
      // (cell 2). It then joins them into one select list. list starts with a single blank entry.
      StringBuffer strGroup = new StringBuffer();
      StringBuffer strCountList = new StringBuffer();
      
      List list = new ArrayList();
      
      list.add(" ");
      
      
      List listGroup = new ArrayList();
      List listColumn = new ArrayList();
      
      for (int i = 0; i < this.table.getItemCount(); i++) {
         TableEditor editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("0").toString());
         String table = ((CCombo) editor.getEditor()).getText();
         
         editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("1").toString());
         String column = ((CCombo) editor.getEditor()).getText();
         
         // Rows added through Add create no editor in column 3, so valueSQL stays "" for them.
         editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("3").toString());
         String valueSQL = "";
         if (editor != null) {
            valueSQL = ((Text) editor.getEditor()).getText();
         }
         
         
         String fullColumn = new StringBuffer().append(table).append(".").append(column).toString();
         // Lower-cased so the key matches the keys written by getAliasMap.
         String alias = (String) this.aliasPage.getAliasMap().get(fullColumn.toLowerCase());
         
         
         editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("2").toString());
         CCombo combo = ((CCombo) editor.getEditor());
         
         // A plain column is stored with a trailing comma, e.g. "ORDERS.ID,". An aggregate is
         // stored as "SUM(ORDERS.TOTAL) ".
         if (DatabaseType.VALUE_NULL.equals(combo.getText())) {
            list.add(new StringBuffer().append(fullColumn).append(",").toString());            
         }
  
         else {
            list.add(new StringBuffer()
                  .append(combo.getText())
                  .append("(").append(fullColumn)
                  .append(") ").toString());
         }
         if (!valueSQL.equals("")) {
            list.add(valueSQL);
         }
         
         list.add(alias);
         list.add(", ");
         
         // Rows with an aggregate go to the group by list. Rows with VALUE_NULL go to listColumn,
         // which is appended after the select list.
         if (!DatabaseType.VALUE_NULL.equals(combo.getText())) {
            listGroup.add(fullColumn);
         }
         else {
            listColumn.add(fullColumn);
         }
         // An extra ", " separator is added between rows, but not after the last one.
         if (i + 1 < this.table.getItemCount()){
            list.add(", ");
         }
      }
      
      // E.g. ["ORDERS.A", "ORDERS.B"] gives "group by ORDERS.A, ORDERS.B ", with a trailing blank.
      // The clause stays "" when no row has an aggregate.
      if (!listGroup.isEmpty()) {
         strGroup.append("group by ");
         int i = 0;
         Iterator iter = listGroup.iterator();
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
     
      for (int i = 0; i < list.size(); i++) {
         StringBuffer str = new StringBuffer();
         String value = (String) list.get(i);
         
         
         // Only the final entry loses a trailing comma.
         if (i + 1 == list.size() && value.endsWith(",")) {
            
            str.append(value.substring(0, value.length() - 1));
            value = str.toString();   
         }
         
         // An entry with no " as"/" AS", comma or parenthesis is taken as an alias and followed by
         // " as ".
         if (!value.contains(" AS") && !value.contains(" as") && 
               !value.contains(",") && !value.contains("(") && !value.contains(")")) {
             str.append(value).append(" as "); 
             value = str.toString();  
         }
        
         
         strCountList.append(value);
      }
      if (!listGroup.isEmpty()) {
         listColumn.remove(listGroup.get(listGroup.size() - 1));
      }
      
      if (!listColumn.isEmpty()) {
         // Any trailing ", " is replaced by exactly one ", " before the plain columns are
         // appended.
         if (strCountList.substring(strCountList.length() - 2, strCountList.length()).equals(", ")) {
            strCountList.delete(strCountList.length() - 2, strCountList.length());
         }
         strCountList.append(", "); 
      }
      
      Iterator iter = listColumn.iterator();
      int i = 0;
      while (iter.hasNext()) {
         String column = (String) iter.next();
         if (i != 0) {
            strCountList.append(", ");
         }
         strCountList.append(column);
         i++;
      }
      
      
      // Velocity reads these as "sum" and "group".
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
      // The base page creates Add and Delete disabled. This page builds its rows only through
      // them.
      this.bAdd.setEnabled(true);
      this.bDelete.setEnabled(true);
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
    * appended that row. Indexes are fixed at creation.
    */
   protected CCombo createCombo(TableItem item, TableEditor editor, int idx, String text) {
        CCombo c = super.createCombo(item, editor, idx, text);
        mapEditor.put(
                new StringBuffer()
                        .append(table.getItemCount() - 1)
                        .append("_")
                        .append(idx)
                        .toString(),
                editor);
        return c;
    }
   
   /**
    * combo1 and combo2 point at the most recently added row. Only that row's column list follows
    * its table choice.
    */
   public void widgetSelected(SelectionEvent e) {
      if(e.getSource() == this.combo1) {
         this.fillComboColumns(this.combo1.getText(), this.combo2, -1, false);
      }
      
      if(e.getSource() == this.bAdd) {
         TableItem item = this.createItem("", "", "", "");
         this.combo1 = this.createCombo(item, new TableEditor(this.table), 0, item.getText(0));
         this.combo1.addSelectionListener(this);
         this.combo2 = this.createCombo(item, new TableEditor(this.table), 1, "");
        
         // Column 2 holds the aggregate combo read back as cell "_2" in
         // putValuesToVelocityContext.
         this.combo4 = this.createCombo(item, new TableEditor(this.table), 2, DatabaseType.VALUE_NULL);
         combo4.setItems(this.itens);
         // SWT select() sends no SelectionEvent, so combo2 stays empty until the user picks a
         // table.
         this.filComboWithTables(this.combo1);
         this.table.getColumn(2).setWidth(180);
      } 
      
      else if(e.getSource() == this.bDelete) {
         this.table.remove(this.table.getSelectionIndex());
      }
   }
   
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
	 * Does not call the base enterPage, so no foreign-key rows are created. The table starts empty
	 * each time and is filled only by Add.
	 */
	protected void enterPage() {
      if(table.getItemCount() > 0 ) {
          this.table.removeAll();          
      }
      
      this.table.getColumn(2).setWidth(180);
	}

	
}
