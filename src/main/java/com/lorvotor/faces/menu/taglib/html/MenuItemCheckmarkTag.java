/*
 * Configures an HtmlMenuItemCheckmark component from the attributes of a JSP tag. The container
 * calls one setter per attribute given, and each setter stores the raw value in its own field.
 * Later, setProperties walks the non-null fields and decides per attribute how to transfer it.
 * Non-literal value expressions are stored on the component as bindings to be evaluated later.
 * Literal booleans and converter ids are resolved at once, and other values are cast and assigned
 * directly. The action and actionListener attributes become method expressions instead, and
 * release resets every field so a reused handler starts empty.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenuItemCheckmark;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.convert.Converter;

/**
 * Menu checkmark item
 */
public class MenuItemCheckmarkTag extends UnifiedComponentTag {

	/**
	 * Each field holds the unevaluated attribute value until setProperties runs. Null means the
	 * attribute was not written on the tag, and then the matching component property is left
	 * untouched.
	 */
	private Object action;
	private Object actionListener;
	private Object checked;
	private Object converter;
	private Object dataKeyName;
	private Object dataSource;
	private Object disabled;
	private Object groupName;
	private Object hoverIconUrl;
	private Object hoverStyleClass;
	private Object href;
	private Object iconUrl;
	private Object immediate;
	private Object radioButton;
	private Object shortcut;
	private Object style;
	private Object styleClass;
	private Object target;
	private Object tooltip;
	private Object value;

	/**
	 * The application creates the component from this type, and setProperties relies on that when
	 * it casts the component to HtmlMenuItemCheckmark.
	 */
	@Override
	public String getComponentType() {
		return HtmlMenuItemCheckmark.COMPONENT_TYPE;
	}

	/**
	 * Paired with the component type so the created component is drawn by the checkmark item
	 * renderer.
	 */
	public String getRendererType() {
		return HtmlMenuItemCheckmark.RENDERER_TYPE;
	}

	/**
	 * JSP containers may pool tag handlers and reuse one instance for several tag usages. Every
	 * field must return to null here, or a later usage that omits an attribute would silently
	 * inherit the previous usage's value. Any new field must also be cleared here.
	 */
	public void release() {
		super.release();

		action = null;
		actionListener = null;
		checked = null;
		converter = null;
		dataKeyName = null;
		dataSource = null;
		disabled = null;
		groupName = null;
		hoverIconUrl = null;
		hoverStyleClass = null;
		href = null;
		iconUrl = null;
		immediate = null;
		radioButton = null;
		shortcut = null;
		style = null;
		styleClass = null;
		target = null;
		tooltip = null;
		value = null;
	}

	/**
	 * Each setter stores the expression as given; nothing is evaluated until setProperties.
	 */
	public void setAction(ValueExpression newValue) {
		action = newValue;
	}
	public void setActionListener(ValueExpression newValue) {
		actionListener = newValue;
	}
	public void setChecked(ValueExpression newValue) {
		checked = newValue;
	}
	public void setConverter(ValueExpression newValue) {
		converter = newValue;
	}
	public void setDataKeyName(ValueExpression newValue) {
		dataKeyName = newValue;
	}
	public void setDataSource(ValueExpression newValue) {
		dataSource = newValue;
	}
	public void setDisabled(ValueExpression newValue) {
		disabled = newValue;
	}
	public void setGroupName(ValueExpression newValue) {
		groupName = newValue;
	}
	public void setHoverIconUrl(ValueExpression newValue) {
		hoverIconUrl = newValue;
	}
	public void setHoverStyleClass(ValueExpression newValue) {
		hoverStyleClass = newValue;
	}
	public void setHref(ValueExpression newValue) {
		href = newValue;
	}
	public void setIconUrl(ValueExpression newValue) {
		iconUrl = newValue;
	}
	public void setImmediate(ValueExpression newValue) {
		immediate = newValue;
	}
	public void setRadioButton(ValueExpression newValue) {
		radioButton = newValue;
	}
	public void setShortcut(ValueExpression newValue) {
		shortcut = newValue;
	}
	public void setStyle(ValueExpression newValue) {
		style = newValue;
	}
	public void setStyleClass(ValueExpression newValue) {
		styleClass = newValue;
	}
	public void setTarget(ValueExpression newValue) {
		target = newValue;
	}
	public void setTooltip(ValueExpression newValue) {
		tooltip = newValue;
	}
	public void setValue(ValueExpression newValue) {
		value = newValue;
	}


	@Override
	protected void setProperties(UIComponent component) {
		// The superclass applies its own attributes first, then this method adds the
		// checkmark-specific ones.
		super.setProperties(component);
		HtmlMenuItemCheckmark targetComponent = (HtmlMenuItemCheckmark) component;

		if (action != null) {
			if (isValueExpression(action)) {
				// No parameter types are passed for action, unlike actionListener below, which
				// declares an ActionEvent parameter.
				UnifiedMethodExpression unifiedAction = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), action, null);
				targetComponent.setUnifiedAction(unifiedAction);
			}
			else {
				// A value that is not a value expression is cast to String. It is wrapped as a
				// constant method expression, so the component receives a method expression
				// through setUnifiedAction in both branches.
				Object constantExpression = UnificationHelper.createConstantUnifiedMethodExpression((String)action);
				UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), constantExpression, null);
				targetComponent.setUnifiedAction(expr);
			}
		}


		if (actionListener != null) {
			if (isValueExpression(actionListener)) {
				// The ActionEvent class is loaded on first use and kept in the static field. Later
				// calls reuse it, and the listener method is resolved as taking that single
				// parameter.
				Class[] args = new Class[] { actionEventClass != null ? actionEventClass : (actionEventClass = loadClass("javax.faces.event.ActionEvent")) };
				UnifiedMethodExpression unifiedActionListener = UnificationHelper.createUnifiedMethodExpression(getFacesContext(), actionListener, args);
				targetComponent.setUnifiedActionListener(unifiedActionListener);
			}
		}

		if (checked != null) {
			if (isValueExpression(checked)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), checked);
				// A literal expression is turned into a fixed Boolean now rather than kept as a
				// binding. For example, "true" gives TRUE, while "yes" or "1" give FALSE, because
				// Boolean.valueOf accepts only "true", ignoring case. A non-literal such as
				// #{bean.flag} is stored under "checked" and evaluated by the component later.
				if (expr.isLiteral()) {
					targetComponent.setChecked(Boolean.valueOf(expr.getExpressionString()));
				}
				else {
					targetComponent.setUnifiedValueExpression("checked", expr);
				}
			}
			else {
				targetComponent.setChecked(Boolean.valueOf((String)checked));
			}
		}

		// Both branches treat a plain string as a converter id looked up through the Application.
		if (converter != null) {
			// converter can be a string (converter-id) or a value expression
			if (UnifiedComponentTag.isValueExpression(converter)) {
				UnifiedValueExpression expr  = UnificationHelper.createUnifiedValueExpression(getFacesContext(), converter);
				if (expr.isLiteral()) {
					String val = expr.getExpressionString();
					// A literal expression string is used as the converter id. The Converter
					// instance is created once here and set on the component, so no binding
					// remains.
					Converter converterInstance = getFacesContext().getApplication().createConverter(val);
					targetComponent.setConverter(converterInstance);
				}
				else {
					// A non-literal converter expression is kept as a binding named "converter"
					// and evaluated later.
					targetComponent.setUnifiedValueExpression("converter", UnificationHelper.createUnifiedValueExpression(getFacesContext(), converter));
				}
			}
			else {
				Converter converterInstance = getFacesContext().getApplication().createConverter((String)converter);
				targetComponent.setConverter(converterInstance);
			}
		}

		// String attributes such as this one skip the literal check. Any value expression, literal
		// or not, is stored as a binding, and only a value that is not an expression is cast to
		// String and set directly.
		if (dataKeyName != null) {
			if (isValueExpression(dataKeyName)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataKeyName);
				targetComponent.setUnifiedValueExpression("dataKeyName", expr);
			}
			else {
				targetComponent.setDataKeyName((String)dataKeyName);
			}
		}

		// Only a value expression is transferred for dataSource; there is no branch for a plain
		// value.
		if (dataSource != null) {
			if (isValueExpression(dataSource)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), dataSource);
				targetComponent.setUnifiedValueExpression("dataSource", expr);
			}
		}

		// Same three-way handling as checked: a literal is parsed to Boolean, a non-literal
		// becomes a binding, and a plain value is cast to String and parsed.
		if (disabled != null) {
			if (isValueExpression(disabled)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), disabled);
				if (expr.isLiteral()) {
					targetComponent.setDisabled(Boolean.valueOf(expr.getExpressionString()));
				}
				else {
					targetComponent.setUnifiedValueExpression("disabled", expr);
				}
			}
			else {
				targetComponent.setDisabled(Boolean.valueOf((String)disabled));
			}
		}

		if (groupName != null) {
			if (isValueExpression(groupName)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), groupName);
				targetComponent.setUnifiedValueExpression("groupName", expr);
			}
			else {
				targetComponent.setGroupName((String)groupName);
			}
		}

		if (hoverIconUrl != null) {
			if (isValueExpression(hoverIconUrl)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), hoverIconUrl);
				targetComponent.setUnifiedValueExpression("hoverIconUrl", expr);
			}
			else {
				targetComponent.setHoverIconUrl((String)hoverIconUrl);
			}
		}

		if (hoverStyleClass != null) {
			if (isValueExpression(hoverStyleClass)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), hoverStyleClass);
				targetComponent.setUnifiedValueExpression("hoverStyleClass", expr);
			}
			else {
				targetComponent.setHoverStyleClass((String)hoverStyleClass);
			}
		}

		if (href != null) {
			if (isValueExpression(href)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), href);
				targetComponent.setUnifiedValueExpression("href", expr);
			}
			else {
				targetComponent.setHref((String)href);
			}
		}

		if (iconUrl != null) {
			if (isValueExpression(iconUrl)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), iconUrl);
				targetComponent.setUnifiedValueExpression("iconUrl", expr);
			}
			else {
				targetComponent.setIconUrl((String)iconUrl);
			}
		}

		// Same boolean handling as checked. A literal "true" sets immediate now, while an
		// expression is bound under "immediate".
		if (immediate != null) {
			if (isValueExpression(immediate)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), immediate);
				if (expr.isLiteral()) {
					targetComponent.setImmediate(Boolean.valueOf(expr.getExpressionString()));
				}
				else {
					targetComponent.setUnifiedValueExpression("immediate", expr);
				}
			}
			else {
				targetComponent.setImmediate(Boolean.valueOf((String)immediate));
			}
		}

		// Same boolean handling as checked, applied to the radioButton property.
		if (radioButton != null) {
			if (isValueExpression(radioButton)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), radioButton);
				if (expr.isLiteral()) {
					targetComponent.setRadioButton(Boolean.valueOf(expr.getExpressionString()));
				}
				else {
					targetComponent.setUnifiedValueExpression("radioButton", expr);
				}
			}
			else {
				targetComponent.setRadioButton(Boolean.valueOf((String)radioButton));
			}
		}

		// String attribute: an expression is bound under "shortcut", otherwise the value is cast
		// to String and set.
		if (shortcut != null) {
			if (isValueExpression(shortcut)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), shortcut);
				targetComponent.setUnifiedValueExpression("shortcut", expr);
			}
			else {
				targetComponent.setShortcut((String)shortcut);
			}
		}

		if (style != null) {
			if (isValueExpression(style)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), style);
				targetComponent.setUnifiedValueExpression("style", expr);
			}
			else {
				targetComponent.setStyle((String)style);
			}
		}

		if (styleClass != null) {
			if (isValueExpression(styleClass)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), styleClass);
				targetComponent.setUnifiedValueExpression("styleClass", expr);
			}
			else {
				targetComponent.setStyleClass((String)styleClass);
			}
		}

		if (target != null) {
			if (isValueExpression(target)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), target);
				targetComponent.setUnifiedValueExpression("target", expr);
			}
			else {
				targetComponent.setTarget((String)target);
			}
		}

		if (tooltip != null) {
			if (isValueExpression(tooltip)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), tooltip);
				targetComponent.setUnifiedValueExpression("tooltip", expr);
			}
			else {
				targetComponent.setTooltip((String)tooltip);
			}
		}

		// Unlike the string attributes above, a value that is not an expression is passed to
		// setValue as an Object without a String cast.
		if (value != null) {
			if (isValueExpression(value)) {
				UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(getFacesContext(), value);
				targetComponent.setUnifiedValueExpression("value", expr);
			}
			else {
				targetComponent.setValue(value);
			}
		}
	}

	/**
	 * Static, so it is shared by all instances of this tag. It stays null until setProperties
	 * first needs it for actionListener.
	 */
	static Class actionEventClass;

	/**
	 * ClassNotFoundException is checked, so it is rethrown as a NoClassDefFoundError carrying the
	 * original cause. Callers then need no throws clause, and a missing class surfaces as an
	 * Error.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

}
