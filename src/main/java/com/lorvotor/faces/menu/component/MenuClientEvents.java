/*
 * Holds the names of two client-side handlers, each a local value or a bound expression, and turns
 * the ones that are set into a quoted list for the rendered script. getEventsAsList reads both
 * getters in a fixed order, and appendEvent adds a pair for each one that is not null. saveState
 * and restoreState keep the two local names between requests.
 */
package com.lorvotor.faces.menu.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * Names the page's script functions that the menu calls on the client: initialize (with the menu
 * element) and itemClicked (with the menu and item elements; a false answer stops the click).
 */
public abstract class MenuClientEvents extends UIComponentBase {

	private String initialize = null;
	public String getInitialize() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.initialize, this.getUnifiedValueExpression("initialize")); }

	private String itemClicked = null;
	public String getItemClicked() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.itemClicked, this.getUnifiedValueExpression("itemClicked")); }

	public void setInitialize(String initialize) { this.initialize = initialize; }
	public void setItemClicked(String itemClicked) { this.itemClicked = itemClicked; }

	/**
	 * The set events as quoted pairs, e.g. "initialize", "onInit", "itemClicked", "onClick".
	 */
	public String getEventsAsList() {
		// With only itemClicked set to onClick the result is "itemClicked", "onClick"; with
		// neither set it is the empty string.
		StringBuffer list = new StringBuffer();
		appendEvent(list, "initialize", getInitialize());
		appendEvent(list, "itemClicked", getItemClicked());
		return list.toString();
	}

	private static void appendEvent(StringBuffer list, String event, String handler) {
		if (handler != null) {
			// The comma goes before every pair except the first, so no trailing separator is left.
			if (list.length() > 0) {
				list.append(", ");
			}
			// The handler name is appended as given, with no escaping.
			list.append('"').append(event).append("\", \"").append(handler).append('"');
		}
	}

	public void setUnifiedValueExpression(String name, UnifiedValueExpression expression) {
		setValueExpression(name, expression != null ? expression.getValueExpression() : null);
	}

	public UnifiedValueExpression getUnifiedValueExpression(String name) {
		ValueExpression expression = getValueExpression(name);
		return expression != null ? new UnifiedValueExpression(expression) : null;
	}

	public void restoreState(FacesContext facesContext, Object object) {
		Object values[] = (Object[])object;
		super.restoreState(facesContext, values[0]);
		this.initialize = (String)values[1];
		this.itemClicked = (String)values[2];
	}

	public Object saveState(FacesContext facesContext) {
		// Slot 0 is the superclass state, then initialize and itemClicked, in the order
		// restoreState reads them.
		Object[] values = new Object[2 + 1];
		values[0] = super.saveState(facesContext);
		values[1] = this.initialize;
		values[2] = this.itemClicked;
		return values;
	}
}
