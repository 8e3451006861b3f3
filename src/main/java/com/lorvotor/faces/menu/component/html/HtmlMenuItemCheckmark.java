/*
 * Defines the HTML checkmark menu item, with the same five string attributes, getter lookups and
 * state layout as HtmlMenuItem. It is built on MenuItemCheckmark and registered under its own
 * family and renderer type. Setters store into private fields, and getters hand each field and the
 * value expression of the same name to DataBindingHelper. saveState and restoreState keep the
 * superclass state in slot 0 and the five fields in slots 1 to 5.
 */
package com.lorvotor.faces.menu.component.html;

import com.lorvotor.faces.menu.component.MenuItemCheckmark;
import com.lorvotor.faces.shared.helpers.DataBindingHelper;

import javax.faces.context.FacesContext;

public class HtmlMenuItemCheckmark extends MenuItemCheckmark {
						
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.menu.MenuItemCheckmark";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.menu.HtmlMenuItemCheckmark";
	public static String RENDERER_TYPE = "com.lorvotor.faces.menu.MenuItemCheckmarkRenderer";
	
	public HtmlMenuItemCheckmark() {
		super();
		this.setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	
	private String hoverStyleClass = null;
	/**
	 * Each getter's string literal is the attribute name used to look up a value expression, so
	 * renaming a property means changing it here as well.
	 */
	public String getHoverStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.hoverStyleClass, this.getUnifiedValueExpression("hoverStyleClass")); }
	
	private String href = null;
	public String getHref() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.href, this.getUnifiedValueExpression("href")); }
	
	private String style = null;
	public String getStyle() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.style, this.getUnifiedValueExpression("style")); }
	
	private String styleClass = null;
	public String getStyleClass() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.styleClass, this.getUnifiedValueExpression("styleClass")); }
	
	private String target = null;
	public String getTarget() { return (String)DataBindingHelper.getBoundProperty(getFacesContext(), this.target, this.getUnifiedValueExpression("target")); }
	
	public void setHoverStyleClass(String hoverStyleClass) { this.hoverStyleClass = hoverStyleClass; }
	public void setHref(String href) { this.href = href; }
	public void setStyle(String style) { this.style = style; }
	public void setStyleClass(String styleClass) { this.styleClass = styleClass; }
	public void setTarget(String target) { this.target = target; }
	
	
	public void restoreState(FacesContext facesContext, Object object) {
		Object values[] = (Object[])object;
		super.restoreState(facesContext, values[0]);
		this.hoverStyleClass = (String)values[1];
		this.href = (String)values[2];
		this.style = (String)values[3];
		this.styleClass = (String)values[4];
		this.target = (String)values[5];
	}
	
	public Object saveState(FacesContext facesContext) {
		// Array length and slot order must stay in step with restoreState. A mismatch shifts
		// fields into the wrong properties or throws ArrayIndexOutOfBoundsException on restore.
		Object[] values = new Object[5 + 1];
		values[0] = super.saveState(facesContext);
		values[1] = this.hoverStyleClass;
		values[2] = this.href;
		values[3] = this.style;
		values[4] = this.styleClass;
		values[5] = this.target;
		return values;
	}
	
}
