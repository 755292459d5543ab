/*
 * Builds a titled SWT group with a four-column grid, draws each child component inside it, and
 * passes only enabled children's values into the Velocity context. createControl appends every
 * child to the shared componentsList. It registers as enablers the Checkbox whose name equals
 * checkBoxEnabler and any Combo whose isListener is true. A checkbox enabler toggles every other
 * child. A Combo enabler enables each IRadioED child when one of the comma-separated values from
 * its getRadio matches the combo's current value, ignoring case, and disables it otherwise.
 * Initial states are applied once, after all children are drawn.
 */
package org.eclipse.eclipsework.core.impl.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.core.jdom.element.wizard.IComponentPage;
import org.eclipse.eclipsework.core.wizard.ui.IComponent;
import org.eclipse.eclipsework.core.wizard.ui.IGroup;
import org.eclipse.eclipsework.core.wizard.ui.IRadioED;
import org.eclipse.eclipsework.wizard.EclipseWorkComponentsPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Implementation from the UI component group
 * 
 */
public class Group extends DefaultComponent implements IComponentPage, IGroup {
	private org.eclipse.swt.widgets.Group group;

	/**
	 * Created lazily by getUIComponents, so callers never see null; children must be added through
	 * addUIComponent before createControl, which draws only those present at that time.
	 */
	private List UIComponents;

	// Name/value of the element added that it can enable/disable all components
	// into this group
	private String checkBoxEnabler = null;

	public Group(String name, String label) {
		super(name, label);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IGroup#putValuesToVelocityContext
	 * (java.util.Map)
	 */
	public void putValuesToVelocityContext(Map map) {
		// Children that are disabled, for example by an enabler, contribute nothing.
		Iterator iter = this.getUIComponents().iterator();
		while (iter.hasNext()) {
			IComponent component = (IComponent) iter.next();
			if (component.isEnabled()) {
				component.putValuesToVelocityContext(map);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#createControl...
	 */
	public void createControl(Composite composite, List componentsList,
			EclipseWorkComponentsPage componentPage) {

		// Creates the group component
		group = new org.eclipse.swt.widgets.Group(composite, SWT.NULL);
		if (StringUtils.isNotEmpty(this.label)) {
			group.setText(this.label);
		}

		// Sets layout to group component
		GridLayout grid = new GridLayout(4, false);
		this.group.setLayout(grid);
		// The group itself spans four columns of its parent grid.
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 4;
		this.group.setLayoutData(data);

		// Informs if the group have checkbox or combo listener
		boolean existCheckEnabler = false;
		// When several children qualify, each gets a listener, but only the last checkbox and the
		// last listening Combo are kept for the initial state pass.
		IComponent checkEnablerComponent = null;
		// After the loop, an unchecked checkbox enabler toggles the other children once, and a
		// Combo enabler always applies its current value.
		boolean existRadioEnabler = false;
		IComponent radioEnablerComponent = null;

		Iterator iter = this.getUIComponents().iterator();
		while (iter.hasNext()) {

			IComponent component = (IComponent) iter.next();
			// Each child is added to the caller's list before it is drawn.
			componentsList.add(component);

			// Checkbox (Enabler to the components)
			if (StringUtils.isNotEmpty(this.checkBoxEnabler)
					&& (component instanceof Checkbox)
					&& component.getName().equals(this.checkBoxEnabler)) {
				// Registered before draw because a Radio, which is a Combo, attaches
				// enablerListener to its buttons only while creating them.
				this.registerEnablerDisablerListener(component);
				checkEnablerComponent = component;
				existCheckEnabler = true;
			}

			// Combo radio
			if (component instanceof Combo && ((Combo)component).isListener()) {
				this.registerEnablerDisablerListener(component);
				radioEnablerComponent = component;
				existRadioEnabler = true;
			}

			// Draw the component
			component.draw(group, componentsList, componentPage);
		}

		// Checkbox check state (to enable or disable all components)
		if (existCheckEnabler && !((Checkbox) checkEnablerComponent).isChecked())
			this.updateStateAllComponents(checkEnablerComponent);

		// For radio enabler, set the components state according to the
		// current selected value
		if (existRadioEnabler)
			this.updateStateAllComponents(radioEnablerComponent);
	}

	/**
	 * Register the component listener
	 * 
	 * @param component
	 */
	private void registerEnablerDisablerListener(final IComponent component) {
		// The listener captures the enabler and reruns updateStateAllComponents on every
		// selection.
		SelectionListener listener = new SelectionListener() {
			public void widgetSelected(SelectionEvent arg0) {
				updateStateAllComponents(component);
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
		};

		// A component that is neither type is left without a listener.
		if (component instanceof Checkbox) {
			((Checkbox) component).setEnablerListener(listener);
		} else if (component instanceof Combo) {
			((Combo) component).setEnablerListener(listener);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#getValue()
	 */
	public Object getValue() {
		return null;
	}

	public org.eclipse.swt.widgets.Group getGroup() {
		return group;
	}

	public List getUIComponents() {
		if (this.UIComponents == null) {
			this.UIComponents = new ArrayList();
		}
		return this.UIComponents;
	}

	public boolean addUIComponent(IComponent c) {
		return this.getUIComponents().add(c);
	}

	public void addCheckBox(String attributeValue) {
		// Nothing to do
	}

	/**
	 * @return the checkBoxEnabler
	 */
	public String getCheckBoxEnabler() {
		return checkBoxEnabler;
	}

	/**
	 * @param checkBoxEnabler
	 *            the checkBoxEnabler to set
	 */
	public void setCheckBoxEnabler(String checkBoxEnabler) {
		this.checkBoxEnabler = checkBoxEnabler;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IComponent#updateEnabled()
	 */
	public void updateEnabled() {
		// Toggles the group and then each child in turn, rather than setting a value.
		this.group.setEnabled(!this.group.getEnabled());
		Iterator iter = this.getUIComponents().iterator();
		while (iter.hasNext()) {
			IComponent component = (IComponent) iter.next();
			component.updateEnabled();
		}
	}

	/**
	 * Update the enabled component
	 * 
	 * @param component
	 */
	private void updateStateAllComponents(IComponent component) {
		Iterator iter = this.getUIComponents().iterator();
		while (iter.hasNext()) {

			IComponent localComponent = (IComponent) iter.next();

			// The enabler is skipped so that it never disables itself.
			if (localComponent.equals(component)) {
				continue;
			}

			// Checkbox enabler
			if (component instanceof Checkbox) {
				// Every other child is flipped, which relies on the children sharing the same
				// prior state: one toggle after an unchecked start disables them, and each later
				// click flips them again.
				localComponent.updateEnabled();
			}
			// Radio enabler
			else if (component instanceof Combo
					&& localComponent instanceof IRadioED) {
				// Children that are not IRadioED, or whose radio value is empty, keep their state.
				String radioAttributeValue = ((IRadioED) localComponent)
						.getRadio();

				if (StringUtils.isNotEmpty(radioAttributeValue)) {
					// Example: with combo value "Web" and radio "ejb,web", the first token gives
					// false and the second gives true, so the child is enabled. A null combo value
					// matches nothing and disables it.
					String radioElementValue = (String) component.getValue();

					StringTokenizer st = new StringTokenizer(
							radioAttributeValue, ",");
					boolean enable = false;
					while (st.hasMoreTokens()) {
						enable |= StringUtils.equalsIgnoreCase(
								radioElementValue, st.nextToken());
					}

					if (enable) {
						// Enable component
						localComponent.updateEnabledRadio(true);
					} else {
						// Disable component
						localComponent.updateEnabledRadio(false);
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#validate()
	 */
	public StringBuffer validate() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.eclipsework.core.wizard.ui.IComponent#updateEnabledRadio(
	 * boolean)
	 */
	public void updateEnabledRadio(boolean b) {
		// Sets the group and every child to the same state.
		this.group.setEnabled(b);
		Iterator iter = this.getUIComponents().iterator();
		while (iter.hasNext()) {
			IComponent component = (IComponent) iter.next();
			component.updateEnabledRadio(b);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.eclipsework.core.wizard.ui.IComponent#isEnabled()
	 */
	public boolean isEnabled() {
		// Reads the SWT group, so it needs createControl to have run first.
		return this.group.isEnabled();
	}
}
