/*
 * Holds a menu's settings (orientation, popup, collapseOn, dataKeyName and dataSource), each as a
 * local field whose getter falls back to a bound expression through DataBindingHelper. A setter
 * fills the local field, which from then on wins over any binding; while a field stays null the
 * binding is read instead. saveState and restoreState carry the five fields across requests in a
 * fixed array order. The static toBoolean and toName helpers are shared with the item classes to
 * normalise bound values.
 */
package com.lorvotor.faces.menu.component;

import com.lorvotor.faces.shared.enumeration.Enumeration;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.model.DataModel;

/**
 * A menu: a menu bar ("Horizontal"), a vertical menu or a popup, holding items.
 */
public abstract class Menu extends UIComponentBase {

	private String orientation = null;
	public String getOrientation() { return toName(DataBindingHelper.getBoundProperty(getFacesContext(), this.orientation, this.getUnifiedValueExpression("orientation"))); }

	private Boolean popup = null;
	/**
	 * popup is a Boolean, not a boolean, so null can mean unset; after setPopup(false) the stored
	 * FALSE hides any popup binding.
	 */
	public boolean isPopup() { return toBoolean(DataBindingHelper.getBoundProperty(getFacesContext(), this.popup, this.getUnifiedValueExpression("popup"))); }

	private String collapseOn = null;
	public String getCollapseOn() { return toName(DataBindingHelper.getBoundProperty(getFacesContext(), this.collapseOn, this.getUnifiedValueExpression("collapseOn"))); }

	private String dataKeyName = null;
	public String getDataKeyName() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.dataKeyName, this.getUnifiedValueExpression("dataKeyName")); }

	private DataModel dataSource = null;
	public DataModel getDataSource() { return (DataModel)DataBindingHelper.getBoundProperty(getFacesContext(), this.dataSource, this.getUnifiedValueExpression("dataSource")); }

	public void setOrientation(String orientation) { this.orientation = orientation; }
	public void setPopup(boolean popup) { this.popup = Boolean.valueOf(popup); }
	public void setCollapseOn(String collapseOn) { this.collapseOn = collapseOn; }
	public void setDataKeyName(String dataKeyName) { this.dataKeyName = dataKeyName; }
	public void setDataSource(DataModel dataSource) { this.dataSource = dataSource; }

	public void setUnifiedValueExpression(String name, UnifiedValueExpression expression) {
		setValueExpression(name, expression != null ? expression.getValueExpression() : null);
	}

	/**
	 * Returns null when no expression is bound under that name, which getBoundProperty takes as no
	 * value; each call wraps a new object.
	 */
	public UnifiedValueExpression getUnifiedValueExpression(String name) {
		ValueExpression expression = getValueExpression(name);
		return expression != null ? new UnifiedValueExpression(expression) : null;
	}

	/**
	 * A bound boolean may come back as a Boolean or as its text.
	 */
	static boolean toBoolean(Object value) {
		// Any other value goes through Boolean.valueOf on its text, so "TRUE" gives true, "yes"
		// gives false, and null gives false.
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : value != null && Boolean.valueOf(value.toString()).booleanValue();
	}

	/**
	 * A property bound with #{} to an enumeration gives the constant's name, as the tag handlers
	 * store an evaluated one.
	 */
	static String toName(Object value) {
		// For example Orientation.HORIZONTAL becomes "Horizontal"; a String passes through
		// unchanged and null stays null.
		return value instanceof Enumeration ? ((Enumeration) value).name() : (String) value;
	}

	public void restoreState(FacesContext facesContext, Object object) {
		Object values[] = (Object[])object;
		super.restoreState(facesContext, values[0]);
		this.orientation = (String)values[1];
		this.popup = (Boolean)values[2];
		this.collapseOn = (String)values[3];
		this.dataKeyName = (String)values[4];
		this.dataSource = (DataModel)values[5];
	}

	public Object saveState(FacesContext facesContext) {
		// Slot 0 holds the superclass state and slots 1 to 5 the fields; restoreState reads the
		// same indices, so both must change together.
		Object[] values = new Object[5 + 1];
		values[0] = super.saveState(facesContext);
		values[1] = this.orientation;
		values[2] = this.popup;
		values[3] = this.collapseOn;
		values[4] = this.dataKeyName;
		values[5] = this.dataSource;
		return values;
	}
}
