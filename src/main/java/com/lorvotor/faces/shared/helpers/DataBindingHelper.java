package com.lorvotor.faces.shared.helpers;

import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.faces.context.FacesContext;

public class DataBindingHelper {

	/**
	 * The local value when set, else the value of the bound expression, else null.
	 */
	public static Object getBoundProperty(FacesContext context, Object local, UnifiedValueExpression expression) {
		if (local != null) {
			return local;
		}
		return expression != null ? expression.getValue(context) : null;
	}
}
