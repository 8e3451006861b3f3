package com.lorvotor.faces.shared.version;

import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * A value expression as the components and tags of the library hand it around.
 */
public class UnifiedValueExpression {

	private final ValueExpression valueExpression;

	public UnifiedValueExpression(ValueExpression valueExpression) {
		this.valueExpression = valueExpression;
	}

	public ValueExpression getValueExpression() {
		return valueExpression;
	}

	public boolean isLiteral() {
		return valueExpression.isLiteralText();
	}

	public String getExpressionString() {
		return valueExpression.getExpressionString();
	}

	public Object getValue(FacesContext context) {
		return valueExpression.getValue(context.getELContext());
	}
}
