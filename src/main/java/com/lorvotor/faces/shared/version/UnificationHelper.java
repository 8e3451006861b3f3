package com.lorvotor.faces.shared.version;

import java.io.Serializable;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.MethodInfo;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

/**
 * Turns what a tag holds (a String or an expression) into the expressions the components take.
 */
public class UnificationHelper {

	private static final Class[] NO_PARAMETERS = new Class[0];

	/**
	 * A ValueExpression is wrapped as it is; a String is parsed with the application's
	 * ExpressionFactory.
	 */
	public static UnifiedValueExpression createUnifiedValueExpression(FacesContext context, Object value) {
		if (value instanceof ValueExpression) {
			return new UnifiedValueExpression((ValueExpression) value);
		}
		ValueExpression expression = context.getApplication().getExpressionFactory()
			.createValueExpression(context.getELContext(), (String) value, Object.class);
		return new UnifiedValueExpression(expression);
	}

	/**
	 * A MethodExpression is wrapped as it is; a String, or a ValueExpression's text, is parsed as
	 * a method expression taking the given parameter types (null for none).
	 */
	public static UnifiedMethodExpression createUnifiedMethodExpression(FacesContext context, Object value, Class[] parameterTypes) {
		if (value instanceof MethodExpression) {
			return new UnifiedMethodExpression((MethodExpression) value);
		}
		String text = (value instanceof ValueExpression) ? ((ValueExpression) value).getExpressionString() : (String) value;
		MethodExpression expression = context.getApplication().getExpressionFactory()
			.createMethodExpression(context.getELContext(), text, Object.class, parameterTypes == null ? NO_PARAMETERS : parameterTypes);
		return new UnifiedMethodExpression(expression);
	}

	/**
	 * A method expression whose invocation returns the outcome itself.
	 */
	public static Object createConstantUnifiedMethodExpression(String outcome) {
		return new ConstantMethodExpression(outcome);
	}

	private static class ConstantMethodExpression extends MethodExpression implements Serializable {

		private static final long serialVersionUID = -2563092389467826712L;

		private final String outcome;

		ConstantMethodExpression(String outcome) {
			this.outcome = outcome;
		}

		public MethodInfo getMethodInfo(ELContext context) {
			return new MethodInfo(null, String.class, NO_PARAMETERS);
		}

		public Object invoke(ELContext context, Object[] params) {
			return outcome;
		}

		public String getExpressionString() {
			return outcome;
		}

		public boolean isLiteralText() {
			return true;
		}

		public boolean equals(Object other) {
			return other instanceof ConstantMethodExpression
				&& String.valueOf(outcome).equals(String.valueOf(((ConstantMethodExpression) other).outcome));
		}

		public int hashCode() {
			return String.valueOf(outcome).hashCode();
		}
	}
}
