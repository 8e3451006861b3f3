/*
 * Defines the HTML menu component for JSF pages, adding seven string styling attributes to the
 * base Menu. Each attribute lives in a private field filled by its setter. Its getter reads that
 * field together with a value expression of the same name. saveState and restoreState carry the
 * attributes between requests by packing the superclass state and the seven fields into one array
 * in a fixed order.
 */
package com.lorvotor.faces.menu.component.html;

import com.lorvotor.faces.menu.component.Menu;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

public class HtmlMenu extends Menu {
						
	/**
	 * Family and renderer type are published as static strings, and the constructor applies
	 * RENDERER_TYPE, so rendering goes to the renderer registered under that name.
	 */
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.menu.Menu";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.menu.HtmlMenu";
	public static String RENDERER_TYPE = "com.lorvotor.faces.menu.MenuRenderer";
	
	public HtmlMenu() {
		super();
		this.setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	
	private String itemHoverStyleClass = null;
	/**
	 * Like every getter below, this passes the locally set field and the value expression named
	 * after the property to DataBindingHelper and casts the result to String. The string literal
	 * must therefore match the property name.
	 */
	public String getItemHoverStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.itemHoverStyleClass, this.getUnifiedValueExpression("itemHoverStyleClass")); }
	
	private String itemStyleClass = null;
	public String getItemStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.itemStyleClass, this.getUnifiedValueExpression("itemStyleClass")); }
	
	private String menuBarItemHoverStyleClass = null;
	public String getMenuBarItemHoverStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.menuBarItemHoverStyleClass, this.getUnifiedValueExpression("menuBarItemHoverStyleClass")); }
	
	private String menuBarItemStyleClass = null;
	public String getMenuBarItemStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.menuBarItemStyleClass, this.getUnifiedValueExpression("menuBarItemStyleClass")); }
	
	private String menuBarStyleClass = null;
	public String getMenuBarStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.menuBarStyleClass, this.getUnifiedValueExpression("menuBarStyleClass")); }
	
	private String style = null;
	public String getStyle() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.style, this.getUnifiedValueExpression("style")); }
	
	private String styleClass = null;
	public String getStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.styleClass, this.getUnifiedValueExpression("styleClass")); }
	
	/**
	 * Reads back the array written by saveState: slot 0 goes to the superclass and slots 1 to 7 go
	 * into the fields in the order they were saved. A shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void restoreState(FacesContext facesContext, Object object) {
		Object values[] = (Object[])object;
		super.restoreState(facesContext, values[0]);
		this.itemHoverStyleClass = (String)values[1];
		this.itemStyleClass = (String)values[2];
		this.menuBarItemHoverStyleClass = (String)values[3];
		this.menuBarItemStyleClass = (String)values[4];
		this.menuBarStyleClass = (String)values[5];
		this.style = (String)values[6];
		this.styleClass = (String)values[7];
	}
	
	public Object saveState(FacesContext facesContext) {
		// Seven fields plus one slot for the superclass state. Adding a property means raising the
		// count and using the same index here and in restoreState.
		Object[] values = new Object[7 + 1];
		values[0] = super.saveState(facesContext);
		values[1] = this.itemHoverStyleClass;
		values[2] = this.itemStyleClass;
		values[3] = this.menuBarItemHoverStyleClass;
		values[4] = this.menuBarItemStyleClass;
		values[5] = this.menuBarStyleClass;
		values[6] = this.style;
		values[7] = this.styleClass;
		return values;
	}
	
	public void setItemHoverStyleClass(String itemHoverStyleClass) { this.itemHoverStyleClass = itemHoverStyleClass; }
	public void setItemStyleClass(String itemStyleClass) { this.itemStyleClass = itemStyleClass; }
	public void setMenuBarItemHoverStyleClass(String menuBarItemHoverStyleClass) { this.menuBarItemHoverStyleClass = menuBarItemHoverStyleClass; }
	public void setMenuBarItemStyleClass(String menuBarItemStyleClass) { this.menuBarItemStyleClass = menuBarItemStyleClass; }
	public void setMenuBarStyleClass(String menuBarStyleClass) { this.menuBarStyleClass = menuBarStyleClass; }
	public void setStyle(String style) { this.style = style; }
	public void setStyleClass(String styleClass) { this.styleClass = styleClass; }
	
}
