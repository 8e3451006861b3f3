/*
 * Gives a menu item its display settings (icon, hover icon, shortcut, tooltip, expandOn,
 * disabled), a converter and data settings, each a local value that overrides a bound expression.
 * The tag layer passes its action and action listeners as wrapped method expressions, which are
 * unwrapped onto UICommand. findMenu walks up the component tree so items and separators can reach
 * their Menu wherever they are nested, and isRoot tells top-level items from submenu items.
 * saveState and restoreState keep the nine fields in a fixed order, the converter through attached
 * state.
 */
package com.lorvotor.faces.menu.component;

import com.lorvotor.faces.shared.helpers.DataBindingHelper;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.event.MethodExpressionActionListener;
import javax.faces.model.DataModel;

/**
 * A menu item. As a UICommand its ActionEvents reach its action, its action listeners and the
 * navigation, and immediate moves them to the Apply Request Values phase.
 */
public class MenuItem extends UICommand {

	private Boolean disabled = null;
	/**
	 * disabled uses Menu.toBoolean, so a binding that yields the text "true" also disables the
	 * item, and an unset, unbound value gives false.
	 */
	public boolean isDisabled() { return Menu.toBoolean(DataBindingHelper.getBoundProperty(getFacesContext(), this.disabled, this.getUnifiedValueExpression("disabled"))); }

	private String expandOn = null;
	/**
	 * A binding to an enumeration constant gives its name, the same String a literal attribute
	 * stores.
	 */
	public String getExpandOn() { return Menu.toName(DataBindingHelper.getBoundProperty(getFacesContext(), this.expandOn, this.getUnifiedValueExpression("expandOn"))); }

	private String hoverIconUrl = null;
	public String getHoverIconUrl() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.hoverIconUrl, this.getUnifiedValueExpression("hoverIconUrl")); }

	private String iconUrl = null;
	public String getIconUrl() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.iconUrl, this.getUnifiedValueExpression("iconUrl")); }

	private String shortcut = null;
	public String getShortcut() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.shortcut, this.getUnifiedValueExpression("shortcut")); }

	private String tooltip = null;
	public String getTooltip() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.tooltip, this.getUnifiedValueExpression("tooltip")); }

	private Converter converter = null;
	public Converter getConverter() { return (Converter)DataBindingHelper.getBoundProperty(getFacesContext(), this.converter, this.getUnifiedValueExpression("converter")); }

	private String dataKeyName = null;
	public String getDataKeyName() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.dataKeyName, this.getUnifiedValueExpression("dataKeyName")); }

	private DataModel dataSource = null;
	public DataModel getDataSource() { return (DataModel)DataBindingHelper.getBoundProperty(getFacesContext(), this.dataSource, this.getUnifiedValueExpression("dataSource")); }

	public void setDisabled(boolean disabled) { this.disabled = Boolean.valueOf(disabled); }
	public void setExpandOn(String expandOn) { this.expandOn = expandOn; }
	public void setHoverIconUrl(String hoverIconUrl) { this.hoverIconUrl = hoverIconUrl; }
	public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
	public void setShortcut(String shortcut) { this.shortcut = shortcut; }
	public void setTooltip(String tooltip) { this.tooltip = tooltip; }
	public void setConverter(Converter converter) { this.converter = converter; }
	public void setDataKeyName(String dataKeyName) { this.dataKeyName = dataKeyName; }
	public void setDataSource(DataModel dataSource) { this.dataSource = dataSource; }

	public void setUnifiedAction(UnifiedMethodExpression action) {
		// Replaces any earlier action expression on the command.
		setActionExpression(action.getMethodExpression());
	}

	public void setUnifiedActionListener(UnifiedMethodExpression actionListener) {
		// Each call adds one more listener rather than replacing one, so every listener expression
		// the tag passes runs on the ActionEvent.
		addActionListener(new MethodExpressionActionListener(actionListener.getMethodExpression()));
	}

	public void setUnifiedValueExpression(String name, UnifiedValueExpression expression) {
		setValueExpression(name, expression != null ? expression.getValueExpression() : null);
	}

	public UnifiedValueExpression getUnifiedValueExpression(String name) {
		ValueExpression expression = getValueExpression(name);
		return expression != null ? new UnifiedValueExpression(expression) : null;
	}

	/**
	 * The nearest Menu ancestor, or null.
	 */
	public Menu getMenu() {
		return findMenu(this);
	}

	/**
	 * Starts at the parent, not the component itself, and skips any non-Menu ancestors such as a
	 * parent item; past the view root the loop ends with null, which the cast passes through.
	 */
	static Menu findMenu(UIComponent component) {
		UIComponent parent = component.getParent();
		while (parent != null && !(parent instanceof Menu)) {
			parent = parent.getParent();
		}
		return (Menu) parent;
	}

	/**
	 * True when the item sits directly in its Menu.
	 */
	public boolean isRoot() {
		// An item nested inside another item has that item as parent, so it is not root even
		// though getMenu still finds the Menu.
		return getParent() instanceof Menu;
	}

	public void restoreState(FacesContext facesContext, Object object) {
		Object values[] = (Object[])object;
		super.restoreState(facesContext, values[0]);
		this.disabled = (Boolean)values[1];
		this.expandOn = (String)values[2];
		this.hoverIconUrl = (String)values[3];
		this.iconUrl = (String)values[4];
		this.shortcut = (String)values[5];
		this.tooltip = (String)values[6];
		// The converter goes through saveAttachedState and restoreAttachedState, so a converter
		// that keeps its own state is saved and rebuilt with it; slot 7 must match in both
		// methods.
		this.converter = (Converter)restoreAttachedState(facesContext, values[7]);
		this.dataKeyName = (String)values[8];
		this.dataSource = (DataModel)values[9];
	}

	public Object saveState(FacesContext facesContext) {
		Object[] values = new Object[9 + 1];
		values[0] = super.saveState(facesContext);
		values[1] = this.disabled;
		values[2] = this.expandOn;
		values[3] = this.hoverIconUrl;
		values[4] = this.iconUrl;
		values[5] = this.shortcut;
		values[6] = this.tooltip;
		values[7] = saveAttachedState(facesContext, this.converter);
		values[8] = this.dataKeyName;
		values[9] = this.dataSource;
		return values;
	}
}
