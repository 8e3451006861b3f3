/*
 * Declares the component for menu client events with a null renderer type, which in JSF means the
 * component does its own encoding rather than using a registered renderer.
 */
package com.lorvotor.faces.menu.component.html;

import com.lorvotor.faces.menu.component.MenuClientEvents;

public class HtmlMenuClientEvents extends MenuClientEvents {
						
	public static String COMPONENT_FAMILY = "com.lorvotor.faces.menu.MenuClientEvents";
	public static String COMPONENT_TYPE = "com.lorvotor.faces.menu.HtmlMenuClientEvents";
	public static String RENDERER_TYPE = null;
	
	public HtmlMenuClientEvents() {
		super();
		this.setRendererType(RENDERER_TYPE);
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

}
