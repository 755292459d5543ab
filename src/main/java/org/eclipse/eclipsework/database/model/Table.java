package org.eclipse.eclipsework.database.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.resources.IPackage;
import org.eclipse.eclipsework.wizard.sql.PrimaryKey;
import org.eclipse.swt.widgets.TreeItem;

import unnamed.ColumnModel;
import unnamed.TableModel;

/**
 * Template bean for one table, optionally tied to the tree item whose checked children choose its
 * fields.
 */
public class Table extends BasicBean{

	private TableModel tableModel;
	private TreeItem[] selectedItens;
	
	public Table(TableModel table){
		this.tableModel = table;
		setName(table == null ? null : table.getName());
	}
	
	public Table(TableModel table, TreeItem item){
		this(table);
		// Keeps the child items as they are at construction; later additions to the tree are not
		// seen.
		this.selectedItens = item.getItems();
	}

	/**
	 * Full qualified table name (Package + .java + .hbm)
	 */
	public String getFullyName(){
		return this.tableModel.getFullyName();
	}

	/**
	 * Needs the two-argument constructor, since only that one sets the selected items.
	 */
	public List getFields(){
		
		List columns = new ArrayList();

		// Percorre items selecionados
		for(int i=0; i<selectedItens.length; i++){
			
			// se coluna estiver marcada
			if(selectedItens[i].getChecked()){
				// Only checked children are kept, in tree order, and each item's data must be a
				// ColumnModel.
				columns.add(new Column( (ColumnModel) selectedItens[i].getData() ));				
			}
			
		}
		
		return columns;
	}
	
	public void createMethod(String sourceCode) throws EWException{
		// TODO create a method in a class using a table name
	}

	public void createField(String sourceCode) throws EWException{
		// TODO create a field in a class using a table name
	}
	
	public void setFromTypeComponent(boolean b){
	}

	public String getPackage() {
		return this.tableModel.getPackage();
	}

	public IPackage getPackageResource(){
		return this.tableModel.getDirectory();
	}
	
	public void organizeImports(){
		// TODO Organiza os imports
	}
	
	public String getHelp() throws Exception {
		return "";
	}
	
	public TableModel getTableModel(){
		return this.tableModel;
	}
	
	public TableModel getTable(){
		return this.tableModel;
	}

	/**
	 * Retorna Map de uma Tabela e seu Relacionamento oneToOne
	 */
	public Map getOneToOne(){
		return this.getTableModel().getOneToOne();
	}

	/**
	 * Retorna Map de uma Tabela e seu Relacionamento oneToMany
	 */
    public Map getOneToMany(){
    	return this.getTableModel().getOneToMany();
    }
    
	/**
	 * Retorna List dos Relacionamentos manyToMany de uma Tabela
	 */
    public List getManyToMany(){
    	return this.getTableModel().getManyToMany();
    }
    
	/**
	 * Keys stay as they are and each TableModel value is wrapped in a new Table; an empty map
	 * gives an empty map.
	 */
	public Map convertTableModelToTable(Map mapTablesRel) {
		
		Map relations = new HashMap();
		
		for (Iterator iter = mapTablesRel.keySet().iterator(); iter.hasNext();) {
			
			ColumnModel column = (ColumnModel) iter.next();
			TableModel tableModel = (TableModel) mapTablesRel.get(column);
			
			relations.put( column, new Table(tableModel) );
		}

		return relations;
	}
    
	/**
	 * Returns ColumnModel objects, not Column wrappers, in the model's column order.
	 */
	public List getPrimaryKeys() {

		List pks = new ArrayList();
		
		for (Iterator iter = this.getTableModel().getColumns().iterator(); iter.hasNext();) {
			ColumnModel coluna = (ColumnModel) iter.next();
			if(coluna.isPK()){
				pks.add(coluna);
			}
		}
		
		return pks;
	}
	
	/**
	 * One PrimaryKey per foreign-key column, in the model's column order.
	 */
	public List getForeignKeys() {
		List fks = new ArrayList();
		for (Iterator iter = this.getTableModel().getForeignKeys().iterator(); iter.hasNext();) {
			fks.add(new PrimaryKey( (ColumnModel) iter.next() ));
		}
		return fks;
	}
	
	public boolean isComposite() {
		return this.getTableModel().isComposite();
	}
	
	/**
	 * True only for two or more primary key columns, so a table with none or one gives false.
	 */
	public boolean isCompositePK() {
		return getPrimaryKeys().size() > 1;
	}
}
