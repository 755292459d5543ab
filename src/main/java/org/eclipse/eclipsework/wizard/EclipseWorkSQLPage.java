package org.eclipse.eclipsework.wizard;

import java.util.Map;
import java.util.Set;

import net.sourceforge.easysql.views.connection.DatabaseModel;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import unnamed.Model;

/**
 * Create a EclipseWorkSQLPage
 * <br>The database model types this page depends on are unavailable,
 * so every member fails with an Error.
 */
public class EclipseWorkSQLPage extends EclipseWorkPage implements SelectionListener {

    /**
     * The constant needs no instance, so it stays usable even though construction always fails.
     */
    public static final String PAGE_NAME = "EclipseWorkSQLPage";
    
    /**
     * No member reads or writes these fields.
     */
    private Tree tree;
    private Tree treeRight;
    private Button bRight;
    private Button bLeft, bRightAll, bLeftAll;
    private DatabaseModel dbModel;
    private boolean pageNotInitialized;
    private Map mapTables;
    private Map mapTables2;
    private boolean hasChanged, loop;
    
    public EclipseWorkSQLPage(String description, boolean required, String image) {
        
        // The super call's argument throws before EclipseWorkPage runs, so the arguments are
        // ignored and no instance, including a subclass instance, can ever be created. The result
        // is an Error, which catch (Exception) blocks do not intercept.
        super(unresolvedPageName());
    }

    // fails before the page can be constructed
    private static String unresolvedPageName() {
        // The message is only carried by the Error; no code reads or parses it.
        throw new Error("Unresolved compilation problems: \n\tThe import net.sourceforge cannot be resolved\n\tThe import net.sourceforge cannot be resolved\n\tThe import net.sourceforge cannot be resolved\n\tThe import net.sourceforge cannot be resolved\n\tnet.sourceforge cannot be resolved to a type\n\tDatabaseModel cannot be resolved to a type\n\tDatabaseModel cannot be resolved to a type\n\tThe method getDatabaseModel() from the type EasySQLUtils refers to the missing type DatabaseModel\n\tConnectionContentProvider cannot be resolved\n\tThe method getDatabaseModel() from the type EasySQLUtils refers to the missing type DatabaseModel\n\tModel cannot be resolved to a type\n\tDatabaseModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tModel cannot be resolved to a type\n\tColumnModel cannot be resolved to a type\n\tColumnModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tDatabaseModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tDatabaseModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tTableModel cannot be resolved to a type\n\tDatabaseModel cannot be resolved to a type\n\tThe method getTableModel() from the type Table refers to the missing type TableModel\n");
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) {
        // Like every instance method below, this is unreachable, because no construction path
        // completes.
        throw new Error("Unresolved compilation problems: \n" + "	Model cannot be resolved to a type\n" + "	DatabaseModel cannot be resolved to a type\n" + "	TableModel cannot be resolved to a type\n" + "	TableModel cannot be resolved to a type\n");
    }
    
    private void addColumns(TreeItem[] itemTableCopy, int columnCount, Model[] rootCopy) {
    	throw new Error("Unresolved compilation problems: \n" + "	Model cannot be resolved to a type\n" + "	ColumnModel cannot be resolved to a type\n" + "	ColumnModel cannot be resolved to a type\n");
    }

    
    /**
     * Overrides the base navigation with a throw, so this page never yields a next page.
     */
    public IWizardPage getNextPage() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    protected void dialogChanged() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    public void modifyText(ModifyEvent e) {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    /**
     * Throws instead of adding values; a caller collecting context values from all pages would
     * stop here.
     */
    public void putValuesToVelocityContext(Map context) {
        throw new Error("Unresolved compilation problems: \n" + "	TableModel cannot be resolved to a type\n" + "	TableModel cannot be resolved to a type\n" + "	DatabaseModel cannot be resolved to a type\n");
    }
    
    public void moveToRight() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    private void moveTreeItemToRight(TreeItem[] tableTreeItems) {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    private void addTreeItemToRight(TreeItem rootRight, TreeItem item) {
    	throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    private TreeItem verificaSeExisteECriaNovoTreeItem(TreeItem rootRight, TreeItem itemColumnToCopy, String text) {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    private void addItem(TreeItem rootRight, TreeItem item) {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    public void moveToRightAll() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    public void removeRight() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    public void removeRightAll() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    public Tree getTree() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public Button getBLeft() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public Button getBLeftAll() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public Button getBRight() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public Button getBRightAll() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public void widgetSelected(SelectionEvent e) {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public boolean isPatternModel() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public void setLoop(boolean loop) {
        throw new Error("Unresolved compilation problem: \n" + "");
    }

    public Map getSelectedTables() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    public Map getSelectedTablesKeyTableName() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    /**
     * Both table-map builders fail with the same message text.
     */
    private Map getMapTables(Tree treeRight) {
        throw new Error("Unresolved compilation problems: \n" + "	TableModel cannot be resolved to a type\n" + "	TableModel cannot be resolved to a type\n" + "	DatabaseModel cannot be resolved to a type\n");
    }
    
    public Map getMapTableKeyTableName(Tree treeRight) {
        throw new Error("Unresolved compilation problems: \n" + "	TableModel cannot be resolved to a type\n" + "	TableModel cannot be resolved to a type\n" + "	DatabaseModel cannot be resolved to a type\n");
    }
    
    public Set getTableModels() {
        throw new Error("Unresolved compilation problem: \n" + "	The method getTableModel() from the type Table refers to the missing type TableModel\n");
    }
    
    /**
     * Throws an Error rather than returning null or an empty buffer as other pages do.
     */
    public StringBuffer validatePage() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
    
    /**
     * Throws rather than returning false, so no completion check can ever pass for this page.
     */
    public boolean isPageComplete() {
        throw new Error("Unresolved compilation problem: \n" + "");
    }
	
	protected void openPage() {
		throw new Error("Unresolved compilation problem: \n" + "");
	}
}
