/*
 * Shows the wizard definitions as a tree in a workbench view and opens the chosen wizard. Setting
 * the view site as viewer input makes the content provider load the wizard configuration on first
 * display. The configuration stream yields an XML file whose categories become TreeParent nodes
 * under a hidden root, while wizardsMap is filled with entries from label to path.
 * OpenWizardAction reads treeViewer and wizardsMap to open a wizard from the context menu or on
 * double-click. Refresh drops the hidden root so the next getElements reloads, and any load
 * failure is replaced by a one-node error tree.
 */
package org.eclipse.eclipsework.views;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.IEclipseWorkPlugin;
import org.eclipse.eclipsework.core.jdom.element.category.CategoryElement;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.DrillDownAdapter;
import org.eclipse.ui.part.ViewPart;

/**
 * This class provides an View to show and control the templates loading from XML files.
 * 
 */
public class TemplatesView extends ViewPart {

	/**
	 * Hidden root whose children are the top-level categories; null means the wizards are not
	 * loaded yet, which getElements uses as its trigger to load them.
	 */
	private TreeParent invisibleRoot;

	/**
	 * Package-visible so OpenWizardAction can read the current selection.
	 */
	TreeViewer treeViewer;

	private DrillDownAdapter drillDownAdapter;

	private Action openWizardAction;

	private Action openWizardCustomAction;
	
	private Action openWizardSQLAction;
	
	private Action refreshAction;

	private Action expandAllAction;

	private Action expandToLevelTwoAction;

	/**
	 * Categories from the last successful load; set to null when the error tree replaces them.
	 */
	private java.util.List categories;

	/** Logger */
	Logger log;

	/**
	 * Package-visible map read by OpenWizardAction; lookups use the element label (its toString),
	 * so elements with equal labels resolve to the same path.
	 */
	Map wizardsMap;

	/**
	 * Used only for the first-display configuration stream; both showWizards methods create their
	 * own readers.
	 */
	private TemplatesViewReader reader;
	
	public static String customWizardXML;

	/**
	 * Constructor
	 */
	public TemplatesView() {
		super();
		// The log level follows the plugin setting at the moment the view is constructed.
		log = Logger.getLogger(TemplatesView.class);
		log.setLevel(EclipseWorkPlugin.getLogLevel());

		reader = new TemplatesViewReader();
	}

	/**
	 * TreeObject class
	 * 
	 */
	public static class TreeObject implements IAdaptable {
		private String name;

		/**
		 * Set by TreeParent.addChild and cleared by removeChild; the hidden root never gets one
		 * and keeps null.
		 */
		private TreeParent parent;

		public TreeObject(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setParent(TreeParent parent) {
			this.parent = parent;
		}

		public TreeParent getParent() {
			return parent;
		}

		/**
		 * The label shown in the tree, and the key OpenWizardAction uses for wizardsMap lookups.
		 */
		public String toString() {
			return getName();
		}

		/**
		 * No adapters are offered, so every adapter request on a node yields null.
		 */
		public Object getAdapter(Class key) {
			return null;
		}
	}

	/**
	 * Tree parent class
	 * 
	 */
	public static class TreeParent extends TreeObject {
		private List children;

		public TreeParent(String name) {
			super(name);
			children = new ArrayList();
		}

		/**
		 * Keeps both directions of the link in step: the child is listed here and points back to
		 * this parent.
		 */
		public void addChild(TreeObject child) {
			children.add(child);
			child.setParent(this);
		}

		public void removeChild(TreeObject child) {
			children.remove(child);
			child.setParent(null);
		}

		/**
		 * Removing index 0 until the list is empty detaches each child, so none keeps a parent
		 * reference.
		 */
		public void clear() {
			while (hasChildren()) {
				TreeObject child = (TreeObject) children.get(0);
				removeChild(child);
			}
		}

		/**
		 * Returns a new array, so later addChild or removeChild calls do not change an array
		 * already handed to the viewer.
		 */
		public TreeObject[] getChildren() {
			return (TreeObject[]) children.toArray(new TreeObject[children.size()]);
		}

		public boolean hasChildren() {
			return children.size() > 0;
		}
	}

	/**
	 * View content provider class
	 * 
	 */
	class ViewContentProvider implements IStructuredContentProvider, ITreeContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

		/**
		 * The view site is the viewer input set in createTree, so this branch serves the top
		 * level; deeper levels are served by getChildren.
		 */
		public Object[] getElements(Object parent) {
			if (parent.equals(getViewSite())) {
				if (invisibleRoot == null) {
					// Load the wizards on first display
					try {
						showWizards(reader.getWizardConfigurationStream(getWizardConfigFile()));
					} catch (Exception e) {
						createErrorTree(e.getMessage());
					}
				}
				// If the configuration yields no file, invisibleRoot stays null and getChildren
				// returns an empty array, so the tree shows nothing and the next getElements tries
				// the load again.
				return getChildren(invisibleRoot);
			}
			return getChildren(parent);
		}

		public Object getParent(Object child) {
			if (child instanceof TreeObject) {
				return ((TreeObject) child).getParent();
			}
			return null;
		}

		public Object[] getChildren(Object parent) {
			if (parent instanceof TreeParent) {
				return ((TreeParent) parent).getChildren();
			}
			// Plain TreeObject leaves have no children.
			return new Object[0];
		}

		public boolean hasChildren(Object parent) {
			if (parent instanceof TreeParent) {
				return ((TreeParent) parent).hasChildren();
			}
			return false;
		}

	}

	/**
	 * View label provider class
	 * 
	 */
	class ViewLabelProvider extends LabelProvider {
		public String getText(Object obj) {
			return obj.toString();
		}

		/**
		 * Category nodes and the error node are TreeParents and get the folder icon; leaves get
		 * the element icon.
		 */
		public Image getImage(Object obj) {
			String imageKey = ISharedImages.IMG_OBJ_ELEMENT;
			if (obj instanceof TreeParent)
				imageKey = ISharedImages.IMG_OBJ_FOLDER;
			return PlatformUI.getWorkbench().getSharedImages().getImage(imageKey);
		}
	}

	class NameSorter extends ViewerSorter {

		/**
		 * Folders compare by their own name, leaves by their parent name, a slash and their own
		 * name: a leaf Action under Web becomes Web/Action and sorts before a sibling folder named
		 * Zeta. Leaves in one parent share that prefix, so they end up ordered by name.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			String n1 = null;
			String n2 = null;

			if (e1 instanceof TreeParent) {
				n1 = ((TreeObject) e1).getName();
			} else {
				n1 = ((TreeObject) e1).getParent().getName() + "/" + ((TreeObject) e1).getName();
			}

			if (e2 instanceof TreeParent) {
				n2 = ((TreeObject) e2).getName();
			} else {
				n2 = ((TreeObject) e2).getParent().getName() + "/" + ((TreeObject) e2).getName();
			}

			return n1.compareTo(n2);
		}
	}

	/**
	 * This is a callback that will allow us create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent) {

		// One column, so the tree is the only cell and its FILL_BOTH layout lets it take the whole
		// view.
		parent.setLayout(new GridLayout(1, false));

		// SWT.SINGLE allows only one selected element, which OpenWizardAction reads with
		// getFirstElement.
		treeViewer = new TreeViewer(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
		drillDownAdapter = new DrillDownAdapter(treeViewer);

		createTree(parent);
	}

	private void createTree(Composite parent) {

		// The width hint gives the tree a preferred width of 200 pixels in the layout.
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 200;
		treeViewer.getControl().setLayoutData(gd);

		treeViewer.setContentProvider(new ViewContentProvider());
		treeViewer.setLabelProvider(new ViewLabelProvider());
		treeViewer.setSorter(new NameSorter());

		// Must come after the providers are set: setting the input makes the viewer call
		// getElements, which loads the wizards.
		treeViewer.setInput(getViewSite());

		// The actions are built before the menus, the double-click listener and the action bars
		// that refer to them.
		makeActions();
		hookContextMenu();
		hookDoubleClickAction();
		contributeToActionBars();
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		// The menu is emptied before each display and refilled by fillContextMenu through the
		// listener below.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				TemplatesView.this.fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
		treeViewer.getControl().setMenu(menu);

		// register this element for context menu.
		getSite().registerContextMenu(menuMgr, treeViewer);
	}

	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
		fillLocalToolBar(bars.getToolBarManager());
	}

	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(new Separator());
		final String menuPrefix = "Webwork1.5";

		// Applies for Webwork 1.5; the two versions are radio items, so one stays checked
		Action version1_5 = new Action(menuPrefix, IAction.AS_RADIO_BUTTON) {
			public void run() {
				EclipseWorkPlugin.setWebworkVersion(IEclipseWorkPlugin.WEBWORK_VERSION_15);
				EclipseWorkPlugin.setIsVersionSettled(true);
			}
		};
		version1_5.setText(menuPrefix);
		version1_5.setToolTipText(" Select " + menuPrefix);
		// Checked unless the stored version equals the 1.6 constant, so when no version is stored,
		// 1.5 is the one shown as selected.
		version1_5.setChecked(!IEclipseWorkPlugin.WEBWORK_VERSION_16.equals(EclipseWorkPlugin.getWebworkVersion()));
		manager.add(version1_5);


		final String menuPrefix2 = "Webwork1.6";

		// Applies for Webwork 1.6
		Action version1_6 = new Action(menuPrefix2, IAction.AS_RADIO_BUTTON) {
			public void run() {
				EclipseWorkPlugin.setWebworkVersion(IEclipseWorkPlugin.WEBWORK_VERSION_16);
				EclipseWorkPlugin.setIsVersionSettled(true);
			}
		};
		version1_6.setText(menuPrefix2);
		version1_6.setToolTipText(" Select " + menuPrefix2);
		version1_6.setChecked(IEclipseWorkPlugin.WEBWORK_VERSION_16.equals(EclipseWorkPlugin.getWebworkVersion()));
		manager.add(version1_6);

	}
	
	/**
	 * @return the version used by this plugin.
	 */
	protected String getVersion(){
	    // Fixed at the 1.5 constant whatever radio item is chosen in the pull-down;
	    // configureVelocityTemplatesFolder passes it on. Protected, so a subclass can supply
	    // another version.
	    return IEclipseWorkPlugin.WEBWORK_VERSION_15;
	}
	
	protected String getMenuVersionLabel(){
	    return "Webwork1.5";
	}

	private void fillContextMenu(IMenuManager manager) {
		// The three entries open wizards from the current selection and differ only in the mode
		// given to OpenWizardAction.
		manager.add(openWizardAction);
		manager.add(openWizardCustomAction);
		manager.add(openWizardSQLAction);
		manager.add(new Separator());
		// Other plug-ins can contribute there actions here
		manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	private void fillLocalToolBar(IToolBarManager manager) {
		// Refresh reloads the tree, and the two expand actions only change how much of it is open.
		manager.add(refreshAction);
		manager.add(new Separator());
		manager.add(expandAllAction);
		manager.add(expandToLevelTwoAction);
		manager.add(new Separator());

	}

	private void makeActions() {
		
		// Open the wizard action
		openWizardAction = createOpenWizardAction();
		// This action comes from the overridable createOpenWizardAction, unlike the custom and SQL
		// actions below, and is also the one that double-click runs.
		openWizardAction.setText("Open Wizard");
		openWizardAction.setToolTipText("Open the selected wizard");
		openWizardAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(
		ISharedImages.IMG_OPEN_MARKER));
		
		// Open the custom wizard action
		openWizardCustomAction = new OpenWizardAction(this, IEclipseWorkPlugin.MODE_CUSTOM_WIZARD);
		openWizardCustomAction.setText("Open custom Wizard");
		openWizardCustomAction.setToolTipText("Open the custom wizard.");
		openWizardCustomAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(
		ISharedImages.IMG_OPEN_MARKER));		
		
		// Open the SQL wizard action
		openWizardSQLAction = new OpenWizardAction(this, IEclipseWorkPlugin.MODE_SQL_WIZARD);
		openWizardSQLAction.setText("Open SQL Wizard");
		openWizardSQLAction.setToolTipText("Open the wizards from Virtuous SQL plugin");
		openWizardSQLAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(
		ISharedImages.IMG_OPEN_MARKER));
		
		refreshAction = new Action() {
			public void run() {
				// The next getElements loads the wizards file again
				invisibleRoot = null;
				treeViewer.refresh();
			}
		};
		refreshAction.setText("Refresh");
		refreshAction.setToolTipText("Reload the wizards XML file");
		refreshAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(
				ISharedImages.IMG_OBJS_INFO_TSK));

		expandAllAction = new Action() {
			public void run() {
				treeViewer.expandAll();
			}
		};
		expandAllAction.setText("Expand All");
		expandAllAction.setToolTipText("Expand the tree elements");
		expandAllAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(
				ISharedImages.IMG_OBJS_INFO_TSK));

		expandToLevelTwoAction = new Action() {
			public void run() {
				// Collapsing first closes anything expanded deeper, so afterwards only the
				// top-level categories and their direct children are open.
				treeViewer.collapseAll();
				treeViewer.expandToLevel(2);
			}
		};
		expandToLevelTwoAction.setText("Expand to level 2");
		expandToLevelTwoAction.setToolTipText("Expand the tree to level 2");
		expandToLevelTwoAction.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(
				ISharedImages.IMG_OBJS_INFO_TSK));
	}
	
	/**
	 * Protected factory, so a subclass can supply its own default-mode action.
	 */
	protected OpenWizardAction createOpenWizardAction() {
		return new OpenWizardAction(this);
	}

	private void hookDoubleClickAction() {
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// Double-click always uses the default-mode action; run returns early when the
				// clicked element has no mapped path.
				openWizardAction.run();
			}
		});
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus() {
		treeViewer.getControl().setFocus();
	}

	/**
	 * Reads the configuration stream only to locate the wizards XML file, then builds the tree
	 * from that file. A null file leaves the tree unchanged, and errors become the error tree
	 * instead of propagating.
	 */
	public void showWizards(InputStream in) throws Exception {

		try {
			TemplatesViewReader reader = new TemplatesViewReader();
			File file = reader.getFileWizardsXML(in);
			if (file == null){
				return;
			}

			
			showWizards(new FileInputStream(file), file);
			
		} catch (Exception e) {
			createErrorTree(e.getMessage());
		}

	}

	void showWizards(InputStream in, File file) throws Exception {
		try {
			TemplatesViewReader reader = new TemplatesViewReader();
			// A fresh map for each load, so entries from an earlier load do not linger.
			wizardsMap = new HashMap();
			categories = reader.createCategories(in, file, wizardsMap);
			// The hidden root has no name; only its children are shown.
			invisibleRoot = new TreeParent(null);
			Iterator itCat = categories.iterator();
			while (itCat.hasNext()) {
				addCategory(invisibleRoot, (CategoryElement) itCat.next());
			}
			// The stream is closed on both the success path and the failure path.
			in.close();
			// The viewer may not exist yet when this runs before createPartControl; the first
			// getElements then picks up the new root.
			if (treeViewer != null) {
				treeViewer.refresh();
			}
		} catch (Exception e) {
			// Closing in the catch as well releases the stream when parsing fails before the close
			// above.
			in.close();
			createErrorTree(e.getMessage());
		}
	}

	/**
	 * Replaces the tree with one node labelled by the message, which can be null. The viewer must
	 * already exist, because refresh re-reads the tree; while the viewer itself is loading (first
	 * display) the refresh is skipped and the load takes the new root.
	 */
	void createErrorTree(String msg) {
		// The message becomes the label of a single TreeParent, so it shows with the folder icon.
		invisibleRoot = new TreeParent(null);
		TreeParent simpleChild = new TreeParent(msg);
		simpleChild.setParent(invisibleRoot);
		invisibleRoot.addChild(simpleChild);
		// Cleared so that categories no longer describes the tree being shown.
		categories = null;
		treeViewer.refresh();
	}

	private void addCategory(TreeParent root, CategoryElement category) {
		// Depth first: each subcategory's node is attached under its parent category's node, so
		// the tree mirrors the category nesting.
		root.addChild(category.getTreeParent());
		Iterator categories = category.getCategories().iterator();
		while (categories.hasNext()) {
			addCategory(category.getTreeParent(), (CategoryElement) categories.next());
		}
	}
	
	/**
	 * Name handed to the reader to open the configuration stream; protected, so a subclass can
	 * point at another file.
	 */
	protected String getWizardConfigFile(){
	    return "Wizards.xml";
	}

	/**
	 * Called by OpenWizardAction before each wizard opens; passes getVersion to the plugin.
	 */
	public void configureVelocityTemplatesFolder() {
		EclipseWorkPlugin.configureVelocityTemplatesFolder(getVersion());
	}

}
