/*
 * Declares a Facelets handler for a menu separator tag; it creates the component through
 * ComponentHandler and adds nothing in onComponentCreated.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;

public class MenuItemSeparatorTagHandler extends ComponentHandler {

    public MenuItemSeparatorTagHandler(ComponentConfig config) {
        super(config);        
    }

    @Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        
    }           
    
}
