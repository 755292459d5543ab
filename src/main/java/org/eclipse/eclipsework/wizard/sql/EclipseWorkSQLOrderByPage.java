/*
 * Order-by page that reuses the join page layout with two cells per row, a table and a column,
 * built only through Add. Each combo is registered in mapEditor under "row_cell" as it is created.
 * putValuesToVelocityContext reads them back in row order and writes the clause under "orderBy".
 * Entering the page drops all rows and editor keys.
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

public class EclipseWorkSQLOrderByPage extends EclipseWorkSQLJoinPage implements SelectionListener {
	
	public static final String PAGE_NAME = "EclipseWorkSQLPageOrderBy";
	/**
	 * Key "row_cell" to TableEditor, e.g. "1_0" for the table combo of the second row.
	 */
	private Map mapEditor;
	
	public EclipseWorkSQLOrderByPage(EclipseWorkSQLPage sqlPage, String description, boolean required) {
		super(PAGE_NAME, sqlPage, description, required);
		this.mapEditor = new HashMap();
	}

	protected String[] getColumns() {
		return new String[]{"Table", "Column"};
	}
	
	protected void createImages(){
		this.table.getColumn(0).setImage(ImageUtil.getImage("table.gif"));
		this.table.getColumn(1).setImage(ImageUtil.getImage("column.gif"));
	}

	/**
	 * Rows (ORDERS, ID) and (CUSTOMER, NAME) give "order by ORDERS.id,CUSTOMER.name": only the
	 * column is lower-cased and there is no blank after the comma. With no rows the value is "".
	 */
	public void putValuesToVelocityContext(Map map) {
		StringBuffer sb = new StringBuffer();
		if (this.table.getItemCount() > 0) {
			sb.append("order by ");
			
			for (int i = 0; i < this.table.getItemCount(); i++) {
				if(i != 0) sb.append(",");
				
				TableEditor editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("0").toString());
				
				sb.append(((CCombo) editor.getEditor()).getText());
				sb.append(".");
				
				editor = (TableEditor) this.mapEditor.get(new StringBuffer().append(i).append("_").append("1").toString());
				sb.append(((CCombo) editor.getEditor()).getText().toLowerCase());
			}
		}
		
		map.put("orderBy", sb.toString());
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		// The base page creates the buttons disabled; rows here come only from Add.
		this.bAdd.setEnabled(true);
		this.bDelete.setEnabled(true);
	}
	
	protected CCombo createCombo(TableItem item, TableEditor editor, int idx, String text) {
	    CCombo c = super.createCombo(item, editor, idx, text);
	    // Uses the index of the last row, so call it only after createItem has appended the row.
	    this.mapEditor.put(new StringBuffer().append(this.table.getItemCount() - 1).append("_").append(idx).toString(), editor);
	    return c;
	    }
	    
	public void widgetSelected(SelectionEvent e) {
		// Picking a table refills combo2 of the newest row with that table's columns.
		if(e.getSource() == this.combo1) {
			this.fillComboColumns(this.combo1.getText(), this.combo2, -1, false);
		}
		
		else if (e.getSource() == this.bDelete) {
			// Removes every selected row with its editors. An empty selection removes nothing.
			TableUtils.removeSelected(this.table, this.mapEditor);
		}
		
		else if(e.getSource() == this.bAdd) {
			TableItem item = this.createItem("", "", "", "");
			// The table combo covers cell 0 and listens for changes; the column combo covers cell
			// 1.
			this.combo1 = this.createCombo(item, new TableEditor(this.table), 0, item.getText(0));
			this.combo1.addSelectionListener(this);
			this.combo2 = this.createCombo(item, new TableEditor(this.table), 1, "");
		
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
         // Registered under the same "row_cell" key as the combos, so a Text here is read wherever
         // that key is used.
         this.mapEditor.put(new StringBuffer().append(this.table.getItemCount() - 1).append("_").append(idx).toString(), editor);
         return t;
      }
	    
   /**
    * Rows and keys from an earlier visit are cleared, so the clause is rebuilt from scratch each
    * time.
    */
   protected void enterPage() {
      if(this.table.getItemCount() > 0 ) {
          TableUtils.removeAll(this.table);          
          this.mapEditor.clear();
      }
      
      TableUtils.resizeColumns(table, 115);
   }
	
	
}
