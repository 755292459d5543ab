/*
 * Manages a set of named values for the Velocity/Freemarker context, each either plain text or a
 * Java class picked with Browse, and keeps them as one comma-separated preference string. Entries
 * typed into the Key and Value fields go through Create/Update into ValuePairContentProvider. Its
 * name-keyed map drives the table viewer and is what gets saved. performOk turns each pair into
 * name|value (a class as name| *Class* full name), joins them with serializeList and stores them
 * under P_STATIC_VARIABLES. getStaticVariablesMap reads that string back, loading an object for
 * each class entry and keeping the rest as strings. createContents must build the widgets before
 * any button handler or toggleWidgetsEnabled runs.
 */
package org.eclipse.eclipsework.preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.brimebex.EclipseMessageUtils;
import net.sf.brimebex.dialogs.EclipseDialogUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.impl.wizard.model.java.Type;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class StaticVariablesPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Used only by getStaticVariablesMap, to report each class entry it loads or fails to load.
	 */
	private static Logger log = Logger
			.getLogger(StaticVariablesPreferencePage.class);

	/**
	 * The preferences key for the static variables
	 */
	public static final String P_STATIC_VARIABLES = "P_STATIC_VARIABLES";

	protected TableViewer valuePairViewer;

	protected Table valueTable;

	protected Button addValueButton;

	protected Button removeValueButton;

	protected Button editValueButton;

	protected Text editorText;
	
	protected Text keyText;
	
	protected Text valueText;

	protected String invalidEditorText = null;

	protected TableEditor tableEditor;

	/**
	 * Set together with editorText during in-table editing; validateChangeAndCleanup reads these
	 * and cleanupEditor clears them.
	 */
	protected TableItem newTableItem;

	protected ValuePairPreference newValuePair;

	protected Label tableLabel;

	/**
	 * Owns the map behind the table; every add, remove, default reset and save goes through it.
	 */
	protected ValuePairContentProvider fStepFilterContentProvider;

	/** The last selected java type */
	protected IType lastSelecteType = null;

	public StaticVariablesPreferencePage() {
		// The content provider reads P_STATIC_VARIABLES from this store while createContents runs,
		// so the store must be set here first.
		setPreferenceStore(EclipseWorkPlugin.getInstance().getPreferenceStore());
		setDescription("This variables will always be added to the Velocity/Freemarker Context.");
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);
		createFilterPreferences(composite);

		return composite;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	private void createFilterPreferences(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		// Seven columns: Key label, Key text spanning 2, Value label, Value text spanning 2 and
		// the Browse button (1+2+1+2+1).
		GridLayout layout = new GridLayout(7, false);
		container.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		container.setLayoutData(gd);
		
		Label keyLabel = new Label(container,SWT.NONE);
		keyLabel.setText("Key");
		keyText = new Text(container,SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		keyText.setLayoutData(gd);

		Label valueLabel = new Label(container,SWT.NONE);
		valueLabel.setText("Value");
		valueText = new Text(container,SWT.SINGLE | SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		valueText.setLayoutData(gd);

		Button browse = new Button(container,SWT.NONE);
		browse.setText("Browse");
		browse.addSelectionListener(new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				IType type = EclipseDialogUtils.openClassSelection();
				// A null result leaves both fields unchanged.
				if(type ==  null)
					return;
				boolean isInterface = false;
				try {
					// If isInterface throws, the flag stays false and the type is treated as a
					// class.
					isInterface = type.isInterface();
				} catch (JavaModelException e1) {					
				}
				if(!isInterface) {
					// Key gets the simple name and Value the qualified name, e.g. Foo and
					// com.x.Foo; the type is remembered so Create/Update can store a class instead
					// of text.
					keyText.setText(type.getElementName());
					lastSelecteType  = type;
					valueText.setText(type.getFullyQualifiedName());
				} else {
					EclipseMessageUtils.showInfo("Choose a Concret Class, not an Interface!");
				}
			}});
		
		
		
		Label label = new Label(container,SWT.NONE);
		label.setText("Click in the Browse Button to add any Java Class to the Velocity/Freemarker Context.");
		gd = new GridData(GridData.FILL_HORIZONTAL);
		// Spans six of the seven cells, leaving the last one empty.
		gd.horizontalSpan = 6;
		label.setLayoutData(gd);
		
		// Added to parent, not to the seven-column row, so the table area can grow in both
		// directions below it.
		Composite tableContainer = new Composite(parent, SWT.NULL);
		layout = new GridLayout();
		// Two columns: the table on the left, the button column from createFilterButtons on the
		// right.
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		tableContainer.setLayout(layout);
		gd = new GridData(GridData.FILL_BOTH);
		tableContainer.setLayoutData(gd);
		createTable(tableContainer);
	}

	private void createTable(Composite container) {

		tableLabel = new Label(container, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		// Spans both columns so the label sits above the table and buttons.
		gd.horizontalSpan = 2;
		tableLabel.setLayoutData(gd);

		valueTable = new Table(container, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION);
		valueTable.setHeaderVisible(true);
		valueTable.setLayoutData(new GridData(GridData.FILL_BOTH));

		TableLayout tlayout = new TableLayout();
		// Equal weights with a 200 pixel minimum split the width evenly between Variable and
		// Value.
		tlayout.addColumnData(new ColumnWeightData(100, 200));
		tlayout.addColumnData(new ColumnWeightData(100, 200));
		valueTable.setLayout(tlayout);

		TableColumn tableCol1 = new TableColumn(valueTable, SWT.LEFT);
		tableCol1.setText("Variable");

		TableColumn tableCol2 = new TableColumn(valueTable, SWT.LEFT);
		tableCol2.setText("Value");

		valuePairViewer = new TableViewer(valueTable);
		tableEditor = new TableEditor(valueTable);

		valuePairViewer.setLabelProvider(new ValueLabelProvider());
		valuePairViewer.setSorter(new ValueViewerSorter());

		// Building the provider reads the saved pairs and adds them to this viewer at once.
		fStepFilterContentProvider = new ValuePairContentProvider(
				valuePairViewer);
		valuePairViewer.setContentProvider(fStepFilterContentProvider);
		// The input object is ignored; getElements always returns the provider's map values.
		valuePairViewer.setInput(this);

		valuePairViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					public void selectionChanged(SelectionChangedEvent event) {
						ISelection selection = event.getSelection();
						// Remove and Edit act on the selection, so they are enabled only while
						// something is selected.
						if (selection.isEmpty()) {
							removeValueButton.setEnabled(false);
							editValueButton.setEnabled(false);
						} else {
							removeValueButton.setEnabled(true);
							editValueButton.setEnabled(true);
						}
					}
				});

		createFilterButtons(container);
		// Must follow createFilterButtons, since it touches the buttons; Remove is enabled here
		// only if a selection already exists.
		toggleWidgetsEnabled(true);
	}

	private void createFilterButtons(Composite container) {
		Composite buttonContainer = new Composite(container, SWT.NULL);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		buttonContainer.setLayoutData(gd);

		GridLayout buttonLayout = new GridLayout();
		buttonLayout.numColumns = 1;
		buttonLayout.marginHeight = 0;
		buttonLayout.marginWidth = 0;
		buttonContainer.setLayout(buttonLayout);

		addValueButton = new Button(buttonContainer, SWT.PUSH);
		addValueButton.setText("Create/Update");
		addValueButton
				.setToolTipText("Add value pair for usage within velocity context");
		gd = getButtonGridData(addValueButton);
		addValueButton.setLayoutData(gd);
		addValueButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				String key = keyText.getText();
				Object value = valueText.getText();
				// Check if this is a Class and the user typed name equals to the reflected class
				if(lastSelecteType != null && StringUtils.equals(lastSelecteType.getFullyQualifiedName(),value.toString())) {
					// Stored as a class only while the Value text still equals the browsed type's
					// name; e.g. after Browse fills com.x.Foo, editing it to com.x.Bar stores the
					// plain string.
					value = new Type(lastSelecteType );
				} 
				addValuePair(key, value);
				// Cleared after every click, so each class entry needs its own Browse.
				lastSelecteType = null;
			}
		});

		removeValueButton = new Button(buttonContainer, SWT.PUSH);
		removeValueButton.setText("Remove");
		removeValueButton.setToolTipText("Remove all selected values");
		gd = getButtonGridData(removeValueButton);
		removeValueButton.setLayoutData(gd);
		removeValueButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				removeValues();
			}
		});
		// Starts disabled; the selection listener enables it.
		removeValueButton.setEnabled(false);

		editValueButton = new Button(buttonContainer, SWT.PUSH);
		editValueButton.setText("Edit");
		editValueButton.setToolTipText("Edit the selected values");
		gd = getButtonGridData(editValueButton);
		editValueButton.setLayoutData(gd);
		editValueButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				editValues();
			}
		});
		editValueButton.setEnabled(false);
	}

	// control the enabling of widgets as a unit
	protected void toggleWidgetsEnabled(boolean enabled) {
		valuePairViewer.getTable().setEnabled(enabled);
		addValueButton.setEnabled(enabled);

		// Disabling always turns Remove off; enabling turns it on only with a selection, and Edit
		// is never touched here.
		if (!enabled) {
			removeValueButton.setEnabled(enabled);
		} else if (!valuePairViewer.getSelection().isEmpty()) {
			removeValueButton.setEnabled(true);

		}
	}

	/*
	 * Get the button sized and spaced.
	 */
	private GridData getButtonGridData(Button button) {
		GridData gd = new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		// The GC is disposed right after reading the metrics, as only the metrics are needed.
		GC gc = new GC(button);
		gc.setFont(button.getFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();
		// With an average char width of 8 pixels, 61 dialog units give (8*61+2)/4 = 122 pixels;
		// the button's own preferred width wins if larger.
		int widthHint = Dialog.convertHorizontalDLUsToPixels(fontMetrics, 61);
		gd.widthHint = Math.max(widthHint, button.computeSize(SWT.DEFAULT,
				SWT.DEFAULT, true).x);
		return gd;
	}

	// verify that the change is valid. if so get rid of the cursor.
	// otherwise, remove the offending ValuePair and clean up the
	// cursor mess.
	protected void validateChangeAndCleanup() {

		// A value less than one char is unacceptable:
		String trimmedValue = editorText.getText().trim();
		// Whitespace-only text counts as empty and drops the new pair.
		if (trimmedValue.length() >= 1) {
			// get all of the filters together.
			Object[] valuePairs = fStepFilterContentProvider.getElements(null);
			// iterate over all ValuePairs -- they are the same
			// object instances as the items in the table
			for (int i = 0; i < valuePairs.length; i++) {
				ValuePairPreference valuePair = (ValuePairPreference) valuePairs[i];
				// A name that already exists drops the new pair instead of adding a duplicate.
				if (valuePair.getName().equals(trimmedValue)) {
					// found a match
					removeNewFilter();
					cleanupEditor();
					return;
				}
			}
			// just getting here means the value's good.
			newTableItem.setText(trimmedValue);
			newValuePair.setName(trimmedValue);
			valuePairViewer.refresh();

		} else {
			// not so good...
			removeNewFilter();
		}
		// get rid of editor cruft if we're done -- we
		// always are...
		cleanupEditor();
	}

	// Clean up the editor widget
	protected void cleanupEditor() {
		// Does nothing when no editor is open, so repeated calls are harmless.
		if (editorText != null) {
			newValuePair = null;
			newTableItem = null;
			tableEditor.setEditor(null, null, 0);
			editorText.dispose();
			editorText = null;
		}
	}

	protected void removeNewFilter() {
		fStepFilterContentProvider.removeValues(new Object[] { newValuePair });
	}

	// create a new key/value pair
	protected void addValuePair(String key, Object value) {
		// A null or empty key adds nothing and leaves both fields as typed; a non-empty key clears
		// them after adding.
		if(StringUtils.isNotEmpty(key)) {
		fStepFilterContentProvider.addValuePair(key, value);
		keyText.setText("");
		valueText.setText("");
		} else {
			key = key + ".*";
		}
	}

	// delete selected values
	protected void removeValues() {
		IStructuredSelection selection = (IStructuredSelection) valuePairViewer
				.getSelection();
		// An empty selection gives an empty array and removes nothing.
		fStepFilterContentProvider.removeValues(selection.toArray());
	}

	// edit the selected values
	protected void editValues() {
		IStructuredSelection selection = (IStructuredSelection) valuePairViewer
				.getSelection();
		// Reached only with a selection, since Edit is disabled otherwise; only the first selected
		// pair is copied.
		ValuePairPreference value = (ValuePairPreference) selection
				.getFirstElement();
		// Edit only fills the fields; Create/Update then replaces the pair if the key is
		// unchanged, or adds a second pair if the key was renamed.
		keyText.setText(value.getName());
		valueText.setText(String.valueOf(value.getValue()));
	}

	// persist table data
	public boolean performOk() {
		// The table is written into the store first, then the plugin saves its preferences;
		// returning true lets the dialog accept OK.
		fStepFilterContentProvider.saveValuePairs();
		EclipseWorkPlugin.getInstance().savePluginPreferences();
		return true;
	}

	// set table widgets to defaults
	protected void performDefaults() {
		// Only the table is reset; the defaults reach the store on the next performOk.
		setDefaultValues();
		super.performDefaults();
	}

	// reset table values
	private void setDefaultValues() {
		fStepFilterContentProvider.setDefaults();
	}

	/**
	 * Serializes a string array into a comma separated list. <code>null</code>
	 * array is serialized into the empty string. Items in the array are
	 * separated by a comma.
	 * 
	 * @param list the list to serialize
	 * @return a string
	 */
	public static String serializeList(String[] list) {
		// A comma of an item is written "\," and a backslash "\\", so {"a|1,2","b|2"} becomes
		// "a|1\,2,b|2"; an empty array gives "" like null.
		if (list == null)
			return "";
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.length; i++) {
			if (i > 0)
				buffer.append(',');
			buffer.append(StringUtils.replace(StringUtils.replace(list[i], "\\", "\\\\"), ",", "\\,"));
		}
		return buffer.toString();
	}

	/**
	 * Keeps the pairs in a map keyed by name and mirrors each change into the table viewer; the
	 * map, not the table, is what is saved.
	 */
	protected class ValuePairContentProvider implements
			IStructuredContentProvider {

		private TableViewer vViewer;

		/**
		 * Name to ValuePairPreference in a HashMap, so saved order is arbitrary and the viewer
		 * sorter sets display order.
		 */
		private Map values;

		public ValuePairContentProvider(TableViewer viewer) {
			vViewer = viewer;
			List active = createActiveValuePairList();
			populateValuePairs(active);
		}

		/**
		 * Set to default values.
		 */
		public void setDefaults() {
			// remove existing values pairs.
			vViewer.remove(values.values().toArray());
			List active = createDefaultStepFiltersList();
			populateValuePairs(active);
		}

		protected void populateValuePairs(List activeList) {
			values = new HashMap();
			populateList(activeList);
		}

		protected void populateList(List list) {
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				String line = (String) iterator.next();
				// The key ends at the first |; with none, or a | at position 0, the whole line is
				// the key and the value is empty: a|b|c gives a and b|c, |x gives |x and empty.
				int index = line.indexOf("|");
				if (index < 1) {
					index = line.length();
				}
				String key = line.substring(0, index);
				String value;
				if (index < line.length()) {
					value = line.substring(index + 1);
				} else {
					value = "";
				}
				// Loaded values are always strings, so a saved class entry comes back as the text
				// " *Class* com.x.Foo" and saveValuePairs writes it back unchanged.
				addValuePair(key, value);
			}
		}

		/**
		 * Returns the currently "active" value pair list, which are contained
		 * in the preference store. This entails building a list parsed from a
		 * string. This method, for a given list, should be the inverse of
		 * serializeList(String[]).
		 */
		protected List createActiveValuePairList() {
			String[] strings = Utils.parseListArray(getPreferenceStore()
					.getString(P_STATIC_VARIABLES));
			return Arrays.asList(strings);
		}

		protected List createDefaultStepFiltersList() {
			String[] strings = Utils.parseListArray(getPreferenceStore()
					.getDefaultString(P_STATIC_VARIABLES));
			return Arrays.asList(strings);
		}

		/**
		 * Create a new value pair and add it to the display.
		 */
		public ValuePairPreference addValuePair(String name, Object value) {
			ValuePairPreference valuePair = new ValuePairPreference(name, value);
			// A name already present is replaced: the old pair leaves the viewer before the new
			// one is added, so the table never shows both.
			Object previous = values.put(valuePair.getName(), valuePair);

			if (previous == null) {
				vViewer.add(valuePair);
			} else {
				vViewer.remove(previous);
				vViewer.add(valuePair);
			}
			return valuePair;
		}

		// store preferences in preference store.
		public void saveValuePairs() {
			List active = new ArrayList(values.size());
			Iterator iterator = values.values().iterator();
			while (iterator.hasNext()) {
				ValuePairPreference valuePair = (ValuePairPreference) iterator
						.next();
				String name = valuePair.getName();
				Object value = valuePair.getValue();
				if(value instanceof Type) {
					// Class values are written with the " *Class* " prefix that
					// getStaticVariablesMap looks for; other values use their string form after
					// the bar.
					active.add(name + "| *Class* " + ((Type)value).getFullyName());	
				} else {
					active.add(name + "|" + value);	
				}
			}
			// serializeList escapes commas and backslashes; this only updates the store, and the
			// plugin save follows in performOk.
			String pref = serializeList((String[]) active
					.toArray(new String[active.size()]));
			getPreferenceStore().setValue(P_STATIC_VARIABLES, pref);
		}

		/**
		 * Remove the arrays of objects from the table. Remove the entries
		 * stored in the preferences.
		 */
		public void removeValues(Object[] valuePairs) {
			for (int i = 0; i < valuePairs.length; i++) {
				ValuePairPreference valuePair = (ValuePairPreference) valuePairs[i];
				// Removal is by name, so the map entry under that name goes even if it is a
				// different object.
				values.remove(valuePair.getName());
			}
			vViewer.remove(valuePairs);
		}

		public Object[] getElements(Object inputElement) {
			return values.values().toArray();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public void dispose() {
		}

	}

	/**
	 * Return the map of static values. The String is the key within the 
	 * velocity context and the Object is the value. 
	 * @return The map of static values.
	 */
	public static Map getStaticVariablesMap() {
		// Builds a fresh map on every call from the saved string, splitting each entry at its
		// first | exactly as populateList does.
		Map map = new HashMap();
		String s = EclipseWorkPlugin.getPreferenceProperty(P_STATIC_VARIABLES);
		String[] variables = Utils.parseListArray(s);
		Iterator iterator = Arrays.asList(variables).iterator();
		while (iterator.hasNext()) {
			String line = (String) iterator.next();
			int index = line.indexOf("|");
			if (index < 1) {
				index = line.length();
			}
			String key = line.substring(0, index);
			String value;
			if (index < line.length()) {
				value = line.substring(index + 1);
			} else {
				value = "";
			}
			
			// The marker may sit anywhere in the value, but the class name is taken from offset 9,
			// the length of " *Class* "; for " *Class* com.x.Foo" that leaves com.x.Foo.
			int idx = value.indexOf("*Class*");
			if(idx != -1) {
				String fullyClass = value.substring(9);
				Object instance =  Utils.loadObjectClass(fullyClass);
				// A null result logs an error, shows a dialog and leaves the key out of the map.
				if(instance != null) {
					log.info("adding " + instance + " with key: " + key);
					map.put(key,instance);
				} else {
					log.error("Class " + fullyClass + " not found!");
					EclipseMessageUtils.showError("Class " + value + " not found!");
				}
			} else { 
				// Any other value, including an empty one, is put as its plain string.
				map.put(key,value);
			}
		}
		return map;
	}

}
