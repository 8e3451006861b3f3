package com.lorvotor.faces.shared.version;

import javax.el.ValueExpression;
import javax.faces.webapp.UIComponentELTag;

/**
 * Base of the library's JSP component tags.
 */
public abstract class UnifiedComponentTag extends UIComponentELTag {

	/**
	 * True for any ValueExpression and for a String holding a deferred expression "#{...}".
	 * A "${...}" string is not one: the Facelets handlers evaluate it once.
	 */
	public static boolean isValueExpression(Object value) {
		if (value instanceof ValueExpression) {
			return true;
		}
		if (value instanceof String) {
			String text = (String) value;
			int start = text.indexOf("#{");
			return start >= 0 && text.indexOf('}', start) > 0;
		}
		return false;
	}
}
