/*
 * Where-clause page built on the join page; each row holds a connector (cell 0), a table (cell 1),
 * an operator (cell 2) and a column (cell 3). Editors are registered in mapEditor under "row_cell"
 * keys as they are created. putValuesToVelocityContext joins the rows, runs each operator through
 * DatabaseType.getConvertedDatabaseType with JoinAction's operation map, and publishes the text
 * under "filters". Entering the page resets the row counter and clears every row.
 */
package org.eclipse.eclipsework.wizard.sql;

import java.util.HashMap;
import java.util.Map;

import net.sf.brimebex.ImageUtil;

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

public class EclipseWorkSQLWherePage extends EclipseWorkSQLJoinPage implements SelectionListener {
   
   public static final String PAGE_NAME = "EclipseWorkSQLPageWhere";
   
   /**
    * Operator choices for cell 2; the chosen text is converted before it is written.
    */
   private static String[] itens = {"=", ">", "<", "<=", ">=", "<>", "matches", "not matches"};
   protected CCombo combo0;
   /**
    * Key "row_cell" to TableEditor, e.g. "0_3" for the column combo of the first row.
    */
   private Map mapEditor;
   /**
    * Connector choices; the empty choice is written as "and".
    */
   private String[] itensAndOr = {"and", "or", ""};
    
   public EclipseWorkSQLWherePage(EclipseWorkSQLPage sqlPage, String description, boolean required) {
      super(PAGE_NAME, sqlPage, description, required);
      this.mapEditor = new HashMap();
   }
   
   protected String[] getColumns() {
      return new String[]{"Column1st", "Column2nd", "Filter", "Column3rd"};
   }
   
   protected void createImages(){
      this.table.getColumn(0).setImage(ImageUtil.getImage("column.gif"));
      this.table.getColumn(1).setImage(ImageUtil.getImage("column.gif"));
      this.table.getColumn(2).setImage(ImageUtil.getImage("filter.gif"));
      this.table.getColumn(3).setImage(ImageUtil.getImage("column.gif"));
   }

   /**
    * Output is " where " followed by table.column and the converted operator for each row, each
    * row after the first joined to the one before by its own and/or ("and" when it has none). No
    * rows gives "".
    */
   public void putValuesToVelocityContext(Map map) {
      StringBuffer buf = new StringBuffer();
      Map mapOperation = new JoinAction().getMapOperation();
     
      if(this.table.getItemCount() > 0) {
         buf.append(" where ");
         
         for (int i = 0; i < this.table.getItemCount(); i++) {
            TableEditor editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("0").toString());
            // The first row's connector is read but never written, because nothing comes before
            // that row.
            String connector = ((CCombo) editor.getEditor()).getText();
            if (i != 0) {
               buf.append(" ").append(connector.equals("") ? "and" : connector).append(" ");
            }
            
            editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("1").toString());            
            buf.append(((CCombo) editor.getEditor()).getText());
            
            editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("3").toString());
            // Table from cell 1 and column from cell 3 make e.g. "ORDERS.ID"; the operator follows
            // directly with no blank added here.
            buf.append(".").append(((CCombo) editor.getEditor()).getText());
            
            editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("2").toString());
            CCombo combo = ((CCombo) editor.getEditor());

            // The row index i goes along with the operator text, and the returned text is appended
            // unchanged.
            String value = DatabaseType.getConvertedDatabaseType(mapOperation, 
               combo.getText(), i);

            buf.append(value);
         }
      }
      
      String str = buf.toString();
      // Every double quote becomes a single quote, so "abc" turns into 'abc'.
      str = str.replaceAll("\"", "'");
      str = str.replaceAll("=\"", "=");
      str = str.replaceAll("group by group", "group");
      
      map.put("filters", str);
   }

   public void createControl(Composite parent) {
      super.createControl(parent);
      // The base page creates the buttons disabled; rows here come only from Add.
      this.bAdd.setEnabled(true);
      this.bDelete.setEnabled(true);
   }

   protected CCombo createCombo(TableItem item, TableEditor editor, int idx, String text) {
        CCombo c = super.createCombo(item, editor, idx, text);
        // Uses the index of the last row, so it must run after createItem has appended the row.
        this.mapEditor.put(new StringBuffer().append(this.table.getItemCount() - 1).append("_").append(idx).toString(), editor);
        return c;
    }
   
   public void widgetSelected(SelectionEvent e) {
      if(e.getSource() == this.combo1) {
         this.fillComboColumns(this.combo1.getText(), this.combo3, -1, false);
      }
      
      else if (e.getSource() == this.bDelete) {
         TableUtils.removeSelected(this.table, this.mapEditor);
      }
      
      // combo1 and combo3 point at this newest row only, so only its column list follows its table
      // choice.
      if(e.getSource() == this.bAdd) {
         // The row starts with ">" among its texts; the combos created next cover cells 0 to 3.
         TableItem item = this.createItem("", "", ">", "");
         CCombo combo0 = this.createCombo(item, new TableEditor(this.table), 0, item.getText(0));
         // setItems replaces the combo's items, so the connector choices come only from
         // itensAndOr.
         combo0.setItems(this.itensAndOr);
         this.combo1 = this.createCombo(item, new TableEditor(this.table), 1, "");
         this.combo1.addSelectionListener(this);
         this.combo2 = this.createCombo(item, new TableEditor(this.table), 2, "");
         this.combo2.setItems(this.itens);
         this.combo3 = this.createCombo(item, new TableEditor(this.table), 3, "");    
         
         // Lists the selected tables in the new table combo and selects the first.
         this.filComboWithTables(this.combo1);
      } 
   }
   
   protected Text createTextEditor(TableItem item, TableEditor editor, int idx, String text) {
      Text t = new Text(this.table, SWT.NULL);
      t.setText(text);
      editor.grabHorizontal = true;
      editor.minimumWidth = 50;
      editor.horizontalAlignment = SWT.LEFT;
      editor.setEditor(t, item, idx);
      // Registered under the same "row_cell" key as the combos.
      this.mapEditor.put(new StringBuffer().append(this.table.getItemCount() - 1).append("_").append(idx).toString(), editor);
      return t;
   }

   protected void enterPage() {
      if(this.table.getItemCount() > 0 ) {
         // The row counter goes back to 0 before the rows are removed, so numbering restarts on
         // the next Add.
         super.getData().put(ATR_INDEX_LINE, Integer.valueOf("0"));
          TableUtils.removeAll(this.table);
          this.mapEditor.clear();
      }
   }
   
}
