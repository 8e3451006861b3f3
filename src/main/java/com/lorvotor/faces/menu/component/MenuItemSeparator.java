/*
 * Marks a divider between menu items; its constructor picks the separator renderer by type, and
 * getMenu reuses MenuItem.findMenu to reach the enclosing Menu.
 */
package com.lorvotor.faces.menu.component;

import javax.faces.component.UIComponentBase;

/**
 * A line between menu items.
 */
public class MenuItemSeparator extends UIComponentBase {

	public static String COMPONENT_FAMILY = "com.lorvotor.faces.menu.MenuItemSeparator";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.menu.MenuItemSeparator";
	public static String RENDERER_TYPE = "com.lorvotor.faces.menu.MenuItemSeparatorRenderer";

	public MenuItemSeparator() {
		super();
		// Without a renderer type the component would render nothing of its own.
		this.setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/**
	 * The nearest Menu ancestor, or null.
	 */
	public Menu getMenu() {
		return MenuItem.findMenu(this);
	}
}
