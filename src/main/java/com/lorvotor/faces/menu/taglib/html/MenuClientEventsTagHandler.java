/*
 * Facelets counterpart of the JSP tag for HtmlMenuClientEvents: it copies each initialize or
 * itemClicked attribute that was given onto the component once the component is created. Attribute
 * text that is a value expression is stored as a unified value expression under the same property
 * name; literal text is set directly. An absent attribute leaves its component property untouched.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

/**
 * <p>
 * This class is responsible for processing the HtmlMenuClientEvents component tag.
 * </p>
 */
public class MenuClientEventsTagHandler extends ComponentHandler 
{

	public MenuClientEventsTagHandler(ComponentConfig config) 
	{
		super(config);
	}

	protected void onComponentCreated(FaceletContext ctx, UIComponent component, UIComponent parent)
	{
		// The cast assumes this handler is only mapped to HtmlMenuClientEvents components.
		HtmlMenuClientEvents targetComponent = (HtmlMenuClientEvents) component;


        if(this.initialize != null)
		{ 
            if(UnifiedComponentTag.isValueExpression(this.initialize.getValue()))
            {
                targetComponent.setUnifiedValueExpression("initialize", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.initialize.getValue()));
            }
            else
            {
                targetComponent.setInitialize(this.initialize.getValue());
            }
        }

        if(this.itemClicked != null)
		{ 
            if(UnifiedComponentTag.isValueExpression(this.itemClicked.getValue()))
            {
                targetComponent.setUnifiedValueExpression("itemClicked", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.itemClicked.getValue()));
            }
            else
            {
                targetComponent.setItemClicked(this.itemClicked.getValue());
            }
        }
	}

	/**
	 * Looked up once per handler; getAttribute returns null when the tag omits the attribute,
	 * which the null checks in onComponentCreated rely on.
	 */
	private TagAttribute initialize = this.getAttribute("initialize");
	private TagAttribute itemClicked = this.getAttribute("itemClicked");
}
