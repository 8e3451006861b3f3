package com.lorvotor.faces.shared.version;

import javax.el.MethodExpression;

/**
 * A method expression as the tags hand it to the components.
 */
public class UnifiedMethodExpression {

	private final MethodExpression methodExpression;

	public UnifiedMethodExpression(MethodExpression methodExpression) {
		this.methodExpression = methodExpression;
	}

	public MethodExpression getMethodExpression() {
		return methodExpression;
	}
}
