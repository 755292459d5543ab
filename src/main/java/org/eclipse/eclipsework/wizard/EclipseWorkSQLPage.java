package org.eclipse.eclipsework.wizard;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.sf.brimebex.ImageUtil;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.database.model.Table;
import org.eclipse.eclipsework.util.EasySQLUtils;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import unnamed.ColumnModel;
import unnamed.DatabaseModel;
import unnamed.Model;
import unnamed.TableModel;

/**
 * Create a EclipseWorkSQLPage
 * <br>The left tree shows the database (schema) with its tables and their checkable columns; the
 * buttons copy tables with their columns to the right tree, whose tables and checked columns are
 * the page's choice.
 */
public class EclipseWorkSQLPage extends EclipseWorkPage implements SelectionListener {

    public static final String PAGE_NAME = "EclipseWorkSQLPage";
    
    private Tree tree;
    private Tree treeRight;
    private Button bRight;
    private Button bLeft, bRightAll, bLeftAll;
    private DatabaseModel dbModel;
    /**
     * True until the database model is in the left tree.
     */
    private boolean pageNotInitialized;
    /**
     * TableModel to Table, and table name to Table, of the right tree; rebuilt when hasChanged.
     */
    private Map mapTables;
    private Map mapTablesByName;
    private boolean hasChanged, loop;
    private String connectionError;
    
    public EclipseWorkSQLPage(String description, boolean required, String image) {
        
        super(PAGE_NAME);
        
        this.required = required;
        this.pageNotInitialized = true;
        this.hasChanged = true;
        
        if (StringUtils.isEmpty(description)) {
            setDescription("Choose the tables and their columns");
        } else {
            setDescription(description);
        }
        
        if (image != null) {
            setImageDescriptor(ImageUtil.getImageDescriptor(image));
        }
    }

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) {
        
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        
        tree = new Tree(composite, SWT.CHECK | SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        tree.setLayoutData(new GridData(GridData.FILL_BOTH));
        tree.addSelectionListener(this);
        
        Composite buttons = new Composite(composite, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));
        bRight = createButton(buttons, ">");
        bRightAll = createButton(buttons, ">>");
        bLeft = createButton(buttons, "<");
        bLeftAll = createButton(buttons, "<<");
        
        treeRight = new Tree(composite, SWT.CHECK | SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        treeRight.setLayoutData(new GridData(GridData.FILL_BOTH));
        treeRight.addSelectionListener(this);
        
        openPage();
        
        setControl(composite);
        setPageComplete(isPageComplete());
    }
    
    private Button createButton(Composite parent, String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button.addSelectionListener(this);
        return button;
    }
    
    /**
     * Adds the columns of tables[i] (checked) under tableItems[i], for i below tableCount.
     */
    private void addColumns(TreeItem[] tableItems, int tableCount, Model[] tables) {
        for (int i = 0; i < tableCount; i++) {
            Model[] columns = tables[i].getChildren();
            for (int j = 0; j < columns.length; j++) {
                TreeItem item = new TreeItem(tableItems[i], SWT.NONE);
                item.setText(columns[j].getName());
                item.setData(columns[j]);
                item.setImage(ImageUtil.getImage("column.gif"));
                item.setChecked(true);
            }
        }
    }

    public IWizardPage getNextPage() {
        return super.getNextPage();
    }

    protected void dialogChanged() {
        StringBuffer error = validatePage();
        setErrorMessage(error == null ? null : error.toString());
        setPageComplete(isPageComplete());
    }
    
    public void modifyText(ModifyEvent e) {
        dialogChanged();
    }
    
    /**
     * Puts "tables": the List of the chosen database.model.Table, in right-tree order.
     */
    public void putValuesToVelocityContext(Map context) {
        context.put("tables", new ArrayList(getSelectedTablesKeyTableName().values()));
    }
    
    /**
     * Copies the selected tables (or the tables of the selected columns) to the right tree.
     */
    public void moveToRight() {
        moveTreeItemToRight(tree.getSelection());
    }

    private void moveTreeItemToRight(TreeItem[] tableTreeItems) {
        if (tableTreeItems.length == 0) {
            return;
        }
        TreeItem rootRight;
        if (treeRight.getItemCount() > 0) {
            rootRight = treeRight.getItem(0);
        } else {
            TreeItem root = tree.getItem(0);
            rootRight = new TreeItem(treeRight, SWT.NONE);
            rootRight.setText(root.getText());
            rootRight.setData(root.getData());
            rootRight.setChecked(true);
        }
        
        for (int i = 0; i < tableTreeItems.length; i++) {
            TreeItem item = tableTreeItems[i];
            if (item.getData() instanceof DatabaseModel) {
                TreeItem[] tables = item.getItems();
                for (int j = 0; j < tables.length; j++) {
                    addTreeItemToRight(rootRight, tables[j]);
                }
            } else if (item.getData() instanceof ColumnModel) {
                addTreeItemToRight(rootRight, item.getParentItem());
            } else {
                addTreeItemToRight(rootRight, item);
            }
        }
        rootRight.setExpanded(true);
        hasChanged = true;
        dialogChanged();
    }
    
    /**
     * Copies the table item with its columns under rootRight; a table already there takes the
     * check state of the copied one.
     */
    private void addTreeItemToRight(TreeItem rootRight, TreeItem item) {
        TreeItem table = verificaSeExisteECriaNovoTreeItem(rootRight, item, item.getText());
        table.setChecked(item.getChecked());
        TreeItem[] columns = item.getItems();
        for (int i = 0; i < columns.length; i++) {
            addItem(table, columns[i]);
        }
        table.setExpanded(true);
    }
    
    /**
     * The child of parentItem with that text, or a new one copied from itemToCopy.
     */
    private TreeItem verificaSeExisteECriaNovoTreeItem(TreeItem parentItem, TreeItem itemToCopy, String text) {
        TreeItem[] items = parentItem.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getText().equals(text)) {
                return items[i];
            }
        }
        TreeItem copy = new TreeItem(parentItem, SWT.NONE);
        copy.setText(text);
        copy.setData(itemToCopy.getData());
        copy.setImage(itemToCopy.getImage());
        copy.setChecked(itemToCopy.getChecked());
        return copy;
    }
    
    private void addItem(TreeItem table, TreeItem item) {
        verificaSeExisteECriaNovoTreeItem(table, item, item.getText()).setChecked(item.getChecked());
    }
    
    public void moveToRightAll() {
        moveTreeItemToRight(tree.getItems());
    }
    
    /**
     * Removes the selected tables (or the tables of the selected columns) from the right tree.
     */
    public void removeRight() {
        TreeItem[] selected = treeRight.getSelection();
        for (int i = 0; i < selected.length; i++) {
            TreeItem item = selected[i];
            if (item.isDisposed()) {
                continue;
            }
            if (item.getData() instanceof DatabaseModel) {
                removeRightAll();
                return;
            }
            if (item.getData() instanceof ColumnModel) {
                item = item.getParentItem();
            }
            item.dispose();
        }
        if (treeRight.getItemCount() > 0 && treeRight.getItem(0).getItemCount() == 0) {
            treeRight.removeAll();
        }
        hasChanged = true;
        dialogChanged();
    }
    
    public void removeRightAll() {
        treeRight.removeAll();
        hasChanged = true;
        dialogChanged();
    }
    
    public Tree getTree() {
        return tree;
    }

    public Button getBLeft() {
        return bLeft;
    }

    public Button getBLeftAll() {
        return bLeftAll;
    }

    public Button getBRight() {
        return bRight;
    }

    public Button getBRightAll() {
        return bRightAll;
    }

    /**
     * The four buttons; checking a tree item checks or unchecks everything below it.
     */
    public void widgetSelected(SelectionEvent e) {
        if (e.getSource() == bRight) {
            moveToRight();
        } else if (e.getSource() == bRightAll) {
            moveToRightAll();
        } else if (e.getSource() == bLeft) {
            removeRight();
        } else if (e.getSource() == bLeftAll) {
            removeRightAll();
        } else if (e.detail == SWT.CHECK && e.item instanceof TreeItem) {
            TreeItem item = (TreeItem) e.item;
            setCheckedBelow(item, item.getChecked());
            dialogChanged();
        }
    }
    
    private void setCheckedBelow(TreeItem item, boolean checked) {
        TreeItem[] items = item.getItems();
        for (int i = 0; i < items.length; i++) {
            items[i].setChecked(checked);
            setCheckedBelow(items[i], checked);
        }
    }

    public void widgetDefaultSelected(SelectionEvent e) {
    }

    /**
     * More than one table chosen.
     */
    public boolean isPatternModel() {
        return getSelectedTables().size() > 1;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * TableModel to Table of the right tree, in right-tree order.
     */
    public Map getSelectedTables() {
        refreshSelectedTables();
        return mapTables;
    }
    
    /**
     * Table name to Table of the right tree, in right-tree order.
     */
    public Map getSelectedTablesKeyTableName() {
        refreshSelectedTables();
        return mapTablesByName;
    }
    
    private void refreshSelectedTables() {
        if (hasChanged || mapTables == null) {
            mapTables = getMapTables(treeRight);
            mapTablesByName = getMapTableKeyTableName(mapTables);
            hasChanged = false;
        }
    }
    
    /**
     * TableModel to Table (built with its right-tree item, so its fields are the checked columns).
     */
    private Map getMapTables(Tree treeRight) {
        Map map = new LinkedHashMap();
        if (treeRight == null || treeRight.getItemCount() == 0) {
            return map;
        }
        TreeItem[] tables = treeRight.getItem(0).getItems();
        for (int i = 0; i < tables.length; i++) {
            TableModel model = (TableModel) tables[i].getData();
            map.put(model, new Table(model, tables[i]));
        }
        return map;
    }
    
    /**
     * Table name to Table (built with its right-tree item, so its fields are the checked columns).
     */
    public Map getMapTableKeyTableName(Tree treeRight) {
        return getMapTableKeyTableName(getMapTables(treeRight));
    }
    
    /**
     * The same Table objects as mapTables (TableModel to Table), keyed by table name.
     */
    private Map getMapTableKeyTableName(Map mapTables) {
        Map map = new LinkedHashMap();
        for (Iterator iter = mapTables.values().iterator(); iter.hasNext();) {
            Table table = (Table) iter.next();
            map.put(table.getName(), table);
        }
        return map;
    }
    
    /**
     * The chosen TableModels, in right-tree order.
     */
    public Set getTableModels() {
        Set set = new LinkedHashSet();
        for (Iterator iter = getSelectedTables().values().iterator(); iter.hasNext();) {
            set.add(((Table) iter.next()).getTableModel());
        }
        return set;
    }
    
    /**
     * The connection error, or for a required page without tables a request to choose one; null
     * when the page is fine.
     */
    public StringBuffer validatePage() {
        if (dbModel == null && connectionError != null) {
            return new StringBuffer(connectionError);
        }
        if (isRequired() && getSelectedTables().isEmpty()) {
            return new StringBuffer("Choose at least one table");
        }
        return null;
    }
    
    /**
     * An optional page is always complete; a required one needs the database and a table.
     */
    public boolean isPageComplete() {
        if (!isRequired()) {
            return true;
        }
        return dbModel != null && !getSelectedTables().isEmpty();
    }
	
    /**
     * Reads the database model into the left tree, once; a failure is shown on the page.
     */
    protected void openPage() {
        if (!pageNotInitialized) {
            return;
        }
        try {
            dbModel = EasySQLUtils.getDatabaseModel();
        } catch (Exception e) {
            log.error(e, e);
            connectionError = "Cannot read the database: " + e.getMessage();
            setErrorMessage(connectionError);
            return;
        }
        try {
            // everything is read: the model does not need its connection any more
            dbModel.getConnectionModel().close();
        } catch (SQLException e) {
            log.warn(e, e);
        }
        
        tree.removeAll();
        TreeItem root = new TreeItem(tree, SWT.NONE);
        root.setText(dbModel.getName() == null ? "database" : dbModel.getName());
        root.setData(dbModel);
        root.setChecked(true);
        
        Model[] tables = dbModel.getChildren();
        TreeItem[] items = new TreeItem[tables.length];
        for (int i = 0; i < tables.length; i++) {
            items[i] = new TreeItem(root, SWT.NONE);
            items[i].setText(tables[i].getName());
            items[i].setData(tables[i]);
            items[i].setImage(ImageUtil.getImage("table.gif"));
            items[i].setChecked(true);
        }
        addColumns(items, tables.length, tables);
        root.setExpanded(true);
        pageNotInitialized = false;
    }
}
