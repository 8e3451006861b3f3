/*
 * Carries the attributes of a JSP menu tag and copies them onto an HtmlMenu when the component is
 * created. The container passes ValueExpression objects to the setters, which hold them in plain
 * Object fields until setProperties runs. There, after the superclass has applied its own
 * properties, each non-null field is bound to the component as a unified value expression under
 * the property's name or, for most of them, set directly from its text. release clears every field
 * so a reused tag instance starts its next use with no leftover attributes.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

public class MenuTag extends UnifiedComponentTag
{
	/**
	 * Each field holds the ValueExpression passed to its setter, or null until that setter runs
	 * and again after release.
	 */
	private Object dataKeyName;
    private Object dataSource;
    private Object itemHoverStyleClass;
    private Object itemStyleClass;
    private Object menuBarItemHoverStyleClass;
    private Object menuBarItemStyleClass;
    private Object menuBarStyleClass;
    private Object orientation;
    private Object popup;
    private Object style;
    private Object styleClass;
    private Object collapseOn;

	/**
	 * Both type methods return HtmlMenu's constants, which is what lets setProperties cast the
	 * created component to HtmlMenu.
	 */
	@Override
	public String getComponentType() 
	{
		return HtmlMenu.COMPONENT_TYPE;
	}

	@Override
	public String getRendererType() 
	{
		return HtmlMenu.RENDERER_TYPE;
	}

	/**
	 * super.release() runs first so the base tag resets its own state; each attribute field is
	 * then nulled, since a field left set here would be applied again by the next setProperties.
	 */
	@Override
    public void release() 
	{
        super.release();
        this.dataKeyName = null;
        this.dataSource = null;
        this.itemHoverStyleClass = null;
        this.itemStyleClass = null;
        this.menuBarItemHoverStyleClass = null;
        this.menuBarItemStyleClass = null;
        this.menuBarStyleClass = null;
        this.orientation = null;
        this.popup = null;
        this.style = null;
        this.styleClass = null;
        this.collapseOn = null;
    }

	/**
	 * The setters only store the expression; nothing is evaluated or copied to the component until
	 * setProperties.
	 */
	public void setDataKeyName(ValueExpression newValue)
	{
		this.dataKeyName = newValue;
	}

	public void setDataSource(ValueExpression newValue)
	{
		this.dataSource = newValue;
	}

	public void setItemHoverStyleClass(ValueExpression newValue)
	{
		this.itemHoverStyleClass = newValue;
	}

	public void setItemStyleClass(ValueExpression newValue)
	{
		this.itemStyleClass = newValue;
	}

	public void setMenuBarItemHoverStyleClass(ValueExpression newValue)
	{
		this.menuBarItemHoverStyleClass = newValue;
	}

	public void setMenuBarItemStyleClass(ValueExpression newValue)
	{
		this.menuBarItemStyleClass = newValue;
	}

	public void setMenuBarStyleClass(ValueExpression newValue)
	{
		this.menuBarStyleClass = newValue;
	}

	public void setOrientation(ValueExpression newValue)
	{
		this.orientation = newValue;
	}

	public void setPopup(ValueExpression newValue)
	{
		this.popup = newValue;
	}

	public void setStyle(ValueExpression newValue)
	{
		this.style = newValue;
	}

	public void setStyleClass(ValueExpression newValue)
	{
		this.styleClass = newValue;
	}

	public void setCollapseOn(ValueExpression newValue)
	{
		this.collapseOn = newValue;
	}

	@Override
	protected void setProperties( UIComponent component)
	{
		// The base class applies its shared properties before the menu-specific ones below.
		super.setProperties( component );
		HtmlMenu targetComponent = (HtmlMenu) component;

        if ( this.dataKeyName != null )
        {
            // When isValueExpression accepts the stored object, it is wrapped as a unified
            // expression and bound, so the component evaluates it when the property is read;
            // otherwise its toString() text is set as a fixed value. The remaining attributes
            // follow this pattern except where noted.
            if(isValueExpression(this.dataKeyName))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.dataKeyName );
				 targetComponent.setUnifiedValueExpression("dataKeyName",expr);

				}
            else
            {
                targetComponent.setDataKeyName( this.dataKeyName.toString() );
				}
			}

        if ( this.dataSource != null )
        {
            // dataSource is only ever bound as an expression; a stored object that
            // isValueExpression rejects sets nothing.
            if(isValueExpression(this.dataSource))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.dataSource );
				 targetComponent.setUnifiedValueExpression("dataSource",expr);
				}
			}

        if ( this.itemHoverStyleClass != null )
        {
            if(isValueExpression(this.itemHoverStyleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.itemHoverStyleClass );
				 targetComponent.setUnifiedValueExpression("itemHoverStyleClass",expr);

				}
            else
            {
                targetComponent.setItemHoverStyleClass( this.itemHoverStyleClass.toString() );
				}
			}

        if ( this.itemStyleClass != null )
        {
            if(isValueExpression(this.itemStyleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.itemStyleClass );
				 targetComponent.setUnifiedValueExpression("itemStyleClass",expr);

				}
            else
            {
                targetComponent.setItemStyleClass( this.itemStyleClass.toString() );
				}
			}

        if ( this.menuBarItemHoverStyleClass != null )
        {
            if(isValueExpression(this.menuBarItemHoverStyleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.menuBarItemHoverStyleClass );
				 targetComponent.setUnifiedValueExpression("menuBarItemHoverStyleClass",expr);

				}
            else
            {
                targetComponent.setMenuBarItemHoverStyleClass( this.menuBarItemHoverStyleClass.toString() );
				}
			}

        if ( this.menuBarItemStyleClass != null )
        {
            if(isValueExpression(this.menuBarItemStyleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.menuBarItemStyleClass );
				 targetComponent.setUnifiedValueExpression("menuBarItemStyleClass",expr);

				}
            else
            {
                targetComponent.setMenuBarItemStyleClass( this.menuBarItemStyleClass.toString() );
				}
			}

        if ( this.menuBarStyleClass != null )
        {
            if(isValueExpression(this.menuBarStyleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.menuBarStyleClass );
				 targetComponent.setUnifiedValueExpression("menuBarStyleClass",expr);

				}
            else
            {
                targetComponent.setMenuBarStyleClass( this.menuBarStyleClass.toString() );
				}
			}

        if ( this.orientation != null )
        {
            if(isValueExpression(this.orientation))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.orientation );
				 targetComponent.setUnifiedValueExpression("orientation",expr);

				}
            else
            {
                targetComponent.setOrientation( this.orientation.toString() );
				}
			}

        if ( this.popup != null )
        {
            if(isValueExpression(this.popup))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.popup );
                // A literal expression such as "true" is parsed once and set as a fixed Boolean
                // instead of being bound; Boolean.valueOf gives true only for "true" in any letter
                // case.
                if (expr.isLiteral() ) {
                 targetComponent.setPopup(Boolean.valueOf(expr.getExpressionString()));
                }
                else {
                    targetComponent.setUnifiedValueExpression("popup",expr);
                }

				}
            else
            {
                // A non-expression value is parsed from its text the same way, so "false" or any
                // other text gives false.
                targetComponent.setPopup( Boolean.valueOf(this.popup.toString() ));
				}
			}

        if ( this.style != null )
        {
            if(isValueExpression(this.style))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.style );
				 targetComponent.setUnifiedValueExpression("style",expr);

				}
            else
            {
                targetComponent.setStyle( this.style.toString() );
				}
			}

        if ( this.styleClass != null )
        {
            if(isValueExpression(this.styleClass))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.styleClass );
				 targetComponent.setUnifiedValueExpression("styleClass",expr);

				}
            else
            {
                targetComponent.setStyleClass( this.styleClass.toString() );
				}
			}

        if ( this.collapseOn != null )
        {
   			
            if(isValueExpression(this.collapseOn))
            {
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression( this.getFacesContext(), this.collapseOn );
				 targetComponent.setUnifiedValueExpression("collapseOn",expr);

				}
            else
            {
                // collapseOn casts the stored object to String rather than calling toString(), so
                // this branch relies on that object being a String.
                targetComponent.setCollapseOn((String) this.collapseOn);
				}
			}

	}
}
