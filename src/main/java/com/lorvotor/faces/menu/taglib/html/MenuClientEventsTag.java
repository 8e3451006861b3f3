/*
 * Carries the initialize and itemClicked attributes of a JSP tag onto an HtmlMenuClientEvents
 * component. The setters only store the incoming values. setProperties, which runs after the
 * superclass has applied its own properties, installs each non-null value, and release clears both
 * so the tag instance can be reused.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;

/**
 * <p>
 * This class is responsible for processing the HtmlMenuClientEvents component tag.
 * </p>
 */
public class MenuClientEventsTag extends UnifiedComponentTag
{
	public String getComponentType()
	{
		return HtmlMenuClientEvents.COMPONENT_TYPE;
	}

	public String getRendererType()
	{
		return HtmlMenuClientEvents.RENDERER_TYPE;
	}

	public void release()
	{
		super.release();
		// Clearing both fields keeps a reused tag instance from passing a previous page's values
		// into setProperties.
		this.initialize = null;
		this.itemClicked = null;
	}

	public void setInitialize( ValueExpression newValue )
	{
		this.initialize = newValue;
	}

	public void setItemClicked( ValueExpression newValue )
	{
		this.itemClicked = newValue;
	}

	protected void setProperties( UIComponent component )
	{
		super.setProperties( component );

		HtmlMenuClientEvents targetComponent = (HtmlMenuClientEvents) component;

		if( this.initialize != null )
		{
			// A value expression is stored under the property name so it is evaluated later;
			// otherwise the value is set directly on the component as a string.
			if ( isValueExpression( this.initialize ) )
			{
			    targetComponent.setUnifiedValueExpression( "initialize", UnificationHelper.createUnifiedValueExpression( getFacesContext(), initialize ) );
			}
			else
			{
				targetComponent.setInitialize( (String) this.initialize );
			}
		}

		if( this.itemClicked != null )
		{
			if ( isValueExpression( this.itemClicked ) )
			{
			    targetComponent.setUnifiedValueExpression( "itemClicked", UnificationHelper.createUnifiedValueExpression( getFacesContext(), itemClicked ) );
			}
			else
			{
				targetComponent.setItemClicked( (String) this.itemClicked );
			}
		}
	}

	private Object initialize = null;
	private Object itemClicked = null;
}
