/*
 * JSP tag handler that carries the attributes of a menu item element onto an HtmlMenuItem
 * component. Each setter only stores the ValueExpression it receives in a field of type Object,
 * and nothing is evaluated at that point. setProperties then walks every non-null field and pushes
 * it onto the component, either as a deferred unified value expression or as a literal converted
 * to the property's type. action and actionListener become method expressions instead, and a
 * literal converter id is turned into a Converter instance through the Application. release clears
 * every field so a reused tag starts empty.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenuItem;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.convert.Converter;

/**
 * Tag class for the {@link HtmlMenuItem} component.
 */
public class MenuItemTag extends UnifiedComponentTag
{
    // Properties
    private Object action;
    /**
     * Each field keeps whatever its setter received, and null means the attribute was not given,
     * so setProperties leaves that component property untouched.
     */
    private Object actionListener;
    private Object converter;
    private Object dataKeyName;
    private Object dataSource;
    private Object disabled;
    private Object hoverIconUrl;
    private Object hoverStyleClass;
    private Object href;
    private Object iconUrl;
    private Object immediate;
    private Object shortcut;
    private Object style;
    private Object styleClass;
    private Object target;
    private Object tooltip;
    private Object value;
    private Object expandOn;
    
    // -------------------------------------------------------- Tag properties    
    public String getComponentType() {
        // Returns the constant declared on HtmlMenuItem, so the type the tag asks for matches the
        // class that setProperties casts to.
        return HtmlMenuItem.COMPONENT_TYPE;
    }

    public String getRendererType() {
        // Uses the renderer type constant from HtmlMenuItem, so tag and component name the same
        // renderer.
        return HtmlMenuItem.RENDERER_TYPE;
    }
    
    // ----------------------------------------------------- Tag Lifecycle Methods

    public void release() {
        // The base state is released first, then every attribute field is nulled; a pooled tag
        // instance reused for another element would otherwise push stale attributes in
        // setProperties.
        super.release();
        action = null;
        actionListener = null;
        converter = null;
        dataKeyName=null;
        dataSource=null;
        disabled=null;
        hoverIconUrl=null;
        hoverStyleClass=null;
        href=null;
        iconUrl=null;
        immediate=null;
        shortcut=null;        
        style=null;
        styleClass=null;
        target=null;
        tooltip=null;
        value=null;
        expandOn=null;
    }
    
    /**
     * Like every setter below, this only stores the expression, and evaluation or conversion is
     * deferred to setProperties.
     */
    public void setAction(ValueExpression newValue)
    {
        action = newValue;
    }    

    public void setActionListener(ValueExpression newValue)
    {
        actionListener = newValue;
    }   
    
    public void setConverter(ValueExpression newValue)
    {
        this.converter = newValue;
    }
    public void setDataKeyName(ValueExpression newValue)
    {
        this.dataKeyName = newValue;
    }
    
    public void setDataSource(ValueExpression newValue)
    {
        this.dataSource = newValue;
    }
    
    public void setDisabled(ValueExpression newValue)
    {
        this.disabled = newValue;
    }
    
    public void setHoverIconUrl(ValueExpression newValue)
    {
        this.hoverIconUrl = newValue;
    }      
    
    public void setHoverStyleClass(ValueExpression newValue)
    {
        this.hoverStyleClass = newValue;
    }   
    
    public void setHref(ValueExpression newValue)
    {
        this.href = newValue;
    }
    
    public void setIconUrl(ValueExpression newValue)
    {
        this.iconUrl = newValue;
    }
    
    public void setImmediate(ValueExpression newValue)
    {
        this.immediate= newValue;
    }
    
    public void setShortcut(ValueExpression newValue)
    {
        this.shortcut = newValue;
    }
    
    public void setStyle(ValueExpression newValue)
    {
        this.style = newValue;
    }  
        
    public void setStyleClass(ValueExpression newValue)
    {
        this.styleClass = newValue;
    }
    
    public void setTarget(ValueExpression newValue)
    {
        this.target = newValue;
    }
    
    public void setTooltip(ValueExpression newValue)
    {
        this.tooltip = newValue;
    }
    
    public void setValue(ValueExpression newValue)
    {
        this.value = newValue;
    }
    
    public void setExpandOn(ValueExpression newValue)
    {
        this.expandOn = newValue;
    }

    // Applies the current attributes to the MenuItem.
    @SuppressWarnings("deprecation")
	@Override
	protected void setProperties(UIComponent component)
    {
        // The base properties are applied before any menu item property is set on the component.
        super.setProperties(component);
        
        // This cast holds only when the component was created from getComponentType; any other
        // component type throws ClassCastException here.
        HtmlMenuItem targetComponent = (HtmlMenuItem) component;
        if (action != null)
        {
        	
        	// Check if the action attribute was set as an EL expression
            // or a string literal.
            if (isValueExpression(action))
            {
                // An expression action is bound as a method taking no parameters, given by the
                // empty Class array.
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(
                		this.getFacesContext(), action, new Class[0]);
                targetComponent.setUnifiedAction(expr);
            }
            else
            {
            	// A literal action string is first wrapped by
            	// createConstantUnifiedMethodExpression and then built into a method expression
            	// with null parameter types, so the component receives a UnifiedMethodExpression
            	// in both branches.
            	Object constantExpression = UnificationHelper.createConstantUnifiedMethodExpression((String)action);
				final UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(
                		this.getFacesContext(), constantExpression, null );
                targetComponent.setUnifiedAction(expr);
            }
        }
        if (actionListener != null)
        {
            // Only an expression listener is applied, and a listener that isValueExpression
            // rejects is skipped without any error.
            if (isValueExpression(actionListener))
            {
            	Class[] args = new Class[1];
                // The ternary loads ActionEvent on first use and caches it in the static field, so
                // later calls reuse it; the listener method is bound with that single parameter
                // type.
                args[0] = actionEventClass != null? actionEventClass:(actionEventClass=loadClass("javax.faces.event.ActionEvent")); 

        		UnifiedMethodExpression unifiedActionListener = UnificationHelper.createUnifiedMethodExpression(
        				this.getFacesContext(), actionListener, args );
                targetComponent.setUnifiedActionListener(unifiedActionListener);
            }
        }
        // set the converter

        if (converter != null)
        {
           
            // An expression that is literal text names a converter id, for example
            // "javax.faces.Integer": isLiteral is true, getExpressionString returns that id, and
            // createConverter builds the instance that is set directly.
            if(UnifiedComponentTag.isValueExpression(converter)) {
                // This might be a string literal. "jsf:bla"
                // if its a String then set with the created converter.
                // if its a value expression then set it via unified VE
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), converter);
                if(expr.isLiteral()) 
                {
                    String val = expr.getExpressionString();
                    Converter converterInstance = this.getFacesContext().getApplication().createConverter(val);
                    targetComponent.setConverter(converterInstance);
                } else {                    
                    // A non-literal converter expression is stored under the "converter" key, so
                    // the component evaluates it later; it is built from the field a second time
                    // rather than reusing expr.
                    targetComponent.setUnifiedValueExpression("converter",UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), this.converter));
                }
            }
            else{
                // A plain string is treated as a converter id and resolved at once through the
                // Application.
                Converter converterInstance = this.getFacesContext().getApplication().createConverter((String)converter);
                targetComponent.setConverter(converterInstance);
            }
        }
       
        if (dataKeyName != null)
        {
            if (isValueExpression(dataKeyName))
            {

                UnifiedValueExpression expr =
                        UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),dataKeyName);
                targetComponent.setUnifiedValueExpression("dataKeyName", expr);
            }
            else {
                // A plain dataKeyName is cast to String, so any other object type would fail the
                // cast.
                targetComponent.setDataKeyName((String) dataKeyName);
            }
        }
        // dataSource is applied only as an expression, and a value that isValueExpression rejects
        // is ignored.
        if (dataSource != null)
        {
            if (isValueExpression(dataSource))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), this.dataSource);
                targetComponent.setUnifiedValueExpression("dataSource", expr);                
            }
         }
        if(disabled!=null)
        {
           if (isValueExpression(disabled)) 
           {
               UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), disabled);
               // A non-literal expression is kept for evaluation later, while a literal one is
               // parsed now.
               if(!expr.isLiteral())
               {
                   targetComponent.setUnifiedValueExpression("disabled", expr);                
               }
               else{
                   // Boolean.valueOf is true only for "true" in any letter case, so "True"
                   // disables the item and "yes" or "1" leave it enabled.
                   targetComponent.setDisabled(Boolean.valueOf(expr.getExpressionString()));
               }
           } else{
               // toString lets any object type be parsed by the same Boolean.valueOf rule.
               targetComponent.setDisabled(Boolean.valueOf(disabled.toString()));
           }
        }
        // This property and the string properties after it follow one pattern: an expression is
        // stored under the property's name for the component to evaluate, and anything else is
        // cast to String and set directly.
        if (hoverIconUrl != null)
        {
            if (isValueExpression(hoverIconUrl))
            {
            	UnifiedValueExpression expr =
            		UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.hoverIconUrl);
                targetComponent.setUnifiedValueExpression("hoverIconUrl", expr);                
            }
            else
                targetComponent.setHoverIconUrl((String)hoverIconUrl);
        }
        if (hoverStyleClass != null)
        {
            if (isValueExpression(hoverStyleClass))
            {
            	UnifiedValueExpression expr =
            		UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.hoverStyleClass);
                targetComponent.setUnifiedValueExpression("hoverStyleClass", expr);                
            }
            else
                targetComponent.setHoverStyleClass((String)hoverStyleClass);
        }
        if(href!=null) {
           if (isValueExpression(href)) 
           {
              UnifiedValueExpression expr =
            	  UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), this.href);
              targetComponent.setUnifiedValueExpression("href", expr);                
            }
           else
               targetComponent.setHref((String) href);
        }
        
        if (iconUrl != null)
        {
            if (isValueExpression(iconUrl))
            {
            	UnifiedValueExpression expr =
            		UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.iconUrl);
                targetComponent.setUnifiedValueExpression("iconUrl", expr);                
            }
            else
                targetComponent.setIconUrl((String)iconUrl);
        }

        // immediate repeats the rule for disabled, but in reverse branch order.
        if (immediate != null) {
            if(isValueExpression(immediate)) {
               UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.immediate);
               if(expr.isLiteral())
               {
            	   // A literal such as "TRUE" gives true here, and any other text gives false.
            	   targetComponent.setImmediate(Boolean.valueOf(expr.getExpressionString()));
                
               } else {
                   targetComponent.setUnifiedValueExpression("immediate", expr);
               }
            }
            else {
                // Unlike disabled, this branch casts instead of calling toString, so a non-String
                // object throws ClassCastException.
                targetComponent.setImmediate( Boolean.valueOf((String)immediate) );
            }
        }
        
        if (shortcut != null)
        {
            if (isValueExpression(shortcut))
            {
            	UnifiedValueExpression expr =
            		UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.shortcut);
                targetComponent.setUnifiedValueExpression("shortcut", expr);                
            }
            else
                targetComponent.setShortcut((String)shortcut);
        }        
        if (style != null)
        {
            if (isValueExpression(style))
            {
            	UnifiedValueExpression expr =
            		UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.style);
                targetComponent.setUnifiedValueExpression("style", expr);                
            }
            else
                targetComponent.setStyle((String)style);
        }
        if (this.styleClass != null)
        {
            if (isValueExpression(styleClass))
            {
            	UnifiedValueExpression expr =
            		UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.styleClass);
                targetComponent.setUnifiedValueExpression("styleClass", expr);                
            }
            else
                targetComponent.setStyleClass((String)styleClass);
        }
        
        if (this.target != null)
        {
            if (isValueExpression(target))
            {
            	UnifiedValueExpression expr =
            		UnificationHelper.createUnifiedValueExpression(this.getFacesContext(),this.target);
                targetComponent.setUnifiedValueExpression("target", expr);                
            }
            else
                targetComponent.setTarget((String)target);
        }        
        if(tooltip!=null) {
           if (isValueExpression(tooltip)) {
                UnifiedValueExpression expr =
                	UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), this.tooltip);
                targetComponent.setUnifiedValueExpression("tooltip", expr);                
            }
           else
               targetComponent.setTooltip((String) tooltip);
        }

        // A plain value is passed to setValue as an Object with no cast, unlike the string
        // properties above.
        if(value!=null) {
           if (isValueExpression(value)) {
                UnifiedValueExpression expr =
                	UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), this.value);
                targetComponent.setUnifiedValueExpression("value", expr);                
            }
           else
               targetComponent.setValue(value);
        }   
        // expandOn is the last property applied, following the same expression-or-String rule.
        if(expandOn!=null) {
            if (isValueExpression(expandOn)) {
                 UnifiedValueExpression expr =
                 	UnificationHelper.createUnifiedValueExpression(this.getFacesContext(), this.expandOn);
                 targetComponent.setUnifiedValueExpression("expandOn", expr);                
             }
            else
                targetComponent.setExpandOn((String) expandOn);
         }
    }
    
    // Lazily loaded ActionEvent class used as the action listener's argument type.
    static Class actionEventClass;
    /**
     * Resolves the class by name, and turns a missing class into an unchecked NoClassDefFoundError
     * that keeps the original exception as its cause.
     */
    static Class loadClass(String className)
    {
        try {
			// Class.forName with one argument uses the defining class loader of this tag class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Being an Error, it leaves setProperties without a throws clause, but it aborts
			// applying the remaining properties.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
    }

}
