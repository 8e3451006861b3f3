/*
 * Adds checked, radioButton and groupName to a menu item, each a local value that overrides a
 * bound expression, and finds the other items that share the group. getOtherItemsInGroup looks
 * only at the direct children of this item's parent. The three fields are stored after the
 * MenuItem state in saveState and read back in the same order.
 */
package com.lorvotor.faces.menu.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.context.FacesContext;

/**
 * A menu item that can be checked; as a radio button it belongs to the group of its siblings that
 * share its groupName.
 */
public class MenuItemCheckmark extends MenuItem {

	private Boolean checked = null;
	public boolean isChecked() { return Menu.toBoolean(DataBindingHelper.getBoundProperty(getFacesContext(), this.checked, this.getUnifiedValueExpression("checked"))); }

	private Boolean radioButton = null;
	public boolean isRadioButton() { return Menu.toBoolean(DataBindingHelper.getBoundProperty(getFacesContext(), this.radioButton, this.getUnifiedValueExpression("radioButton"))); }

	private String groupName = null;
	public String getGroupName() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.groupName, this.getUnifiedValueExpression("groupName")); }

	public void setChecked(boolean checked) { this.checked = Boolean.valueOf(checked); }
	public void setRadioButton(boolean radioButton) { this.radioButton = Boolean.valueOf(radioButton); }
	public void setGroupName(String groupName) { this.groupName = groupName; }

	/**
	 * The sibling checkmark items with the same groupName, this one left out; empty without a
	 * groupName.
	 */
	public Iterator getOtherItemsInGroup() {
		List others = new ArrayList();
		String group = getGroupName();
		// Without a groupName or a parent the list stays empty; radioButton is not consulted here.
		if (group != null && getParent() != null) {
			for (Iterator it = getParent().getChildren().iterator(); it.hasNext(); ) {
				Object sibling = it.next();
				// For siblings A and B in group g1 and C in g2, calling this on A gives only B;
				// items outside the parent are never included.
				if (sibling != this && sibling instanceof MenuItemCheckmark
						&& group.equals(((MenuItemCheckmark) sibling).getGroupName())) {
					others.add(sibling);
				}
			}
		}
		return others.iterator();
	}

	public void restoreState(FacesContext facesContext, Object object) {
		Object values[] = (Object[])object;
		super.restoreState(facesContext, values[0]);
		this.checked = (Boolean)values[1];
		this.radioButton = (Boolean)values[2];
		this.groupName = (String)values[3];
	}

	public Object saveState(FacesContext facesContext) {
		// Slot 0 holds the MenuItem state, which itself carries the MenuItem fields.
		Object[] values = new Object[3 + 1];
		values[0] = super.saveState(facesContext);
		values[1] = this.checked;
		values[2] = this.radioButton;
		values[3] = this.groupName;
		return values;
	}
}
