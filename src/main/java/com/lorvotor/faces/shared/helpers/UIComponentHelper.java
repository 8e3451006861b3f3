package com.lorvotor.faces.shared.helpers;

import java.util.Iterator;

import javax.faces.component.UIComponent;

public class UIComponentHelper {

	/**
	 * The attribute as JSF resolves it (property getter, plain attribute, then bound expression)
	 * as a String, or null.
	 */
	public static String getAttributeAsString(UIComponent component, String name) {
		Object value = component.getAttributes().get(name);
		return value != null ? value.toString() : null;
	}

	/**
	 * The first child that is an instance of the class, or null.
	 */
	public static UIComponent getChildFromClass(UIComponent component, Class type) {
		for (Iterator it = component.getChildren().iterator(); it.hasNext(); ) {
			UIComponent child = (UIComponent) it.next();
			if (type.isInstance(child)) {
				return child;
			}
		}
		return null;
	}
}
