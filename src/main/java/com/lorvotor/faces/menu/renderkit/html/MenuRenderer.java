package com.lorvotor.faces.menu.renderkit.html;

import com.lorvotor.faces.menu.component.Menu;
import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * <p>
 * This class is responsible for rendering the HtmlMenu component.
 * </p>
 */
public class MenuRenderer extends BaseHtmlRenderer
{
    /**
     * Attribute names for the menu's style properties, kept as constants so every reference uses
     * the same key.
     */
    protected static final String ATTRIBUTE_ITEM_HOVER_STYLE = "itemHoverStyle";
    protected static final String ATTRIBUTE_ITEM_STYLE = "itemStyle";
    protected static final String ATTRIBUTE_MENU_BAR_ITEM_HOVER_STYLE = "menuBarItemHoverStyle";
    protected static final String ATTRIBUTE_MENU_BAR_ITEM_STYLE = "menuBarItemStyle";
    protected static final String ATTRIBUTE_MENU_BAR_STYLE = "menuBarStyle";
    protected static final String MENU_STYLESHEET = "igf_menu.css";
    protected static final String PRODUCT_NAME = "WebMenu";
    protected static String TYPE_MENU = "Menu";
    private static final String DEFAULT_CSSCLASS_MENU = "igMenu";
    private static final String DEFAULT_CSSCLASS_MENU_BAR = "igMenuBar";
    private static final String DEFAULT_CSSCLASS_MENU_BAR_ITEM = "igMenuBarItem";
    private static final String DEFAULT_CSSCLASS_MENU_BAR_ITEM_HOVER = "igMenuBarItemHover";
    private static final String DEFAULT_CSSCLASS_MENU_ITEM = "igMenuItem";
    private static final String DEFAULT_CSSCLASS_MENU_ITEM_HOVER = "igMenuItemHover";

    /**
     * Short attribute names written onto the menu's table element next to the CSS class
     * attributes.
     */
    private static final String PROPERTY_IS_POPUP = "opum";
    private static final String PROPERTY_ORIENTATION = "oo";
    private static final String PROPERTY_COLLAPSE_ON = "oco";

    /**
     * <p>
     * Use the same CSS class for all hovered menu bar items.
     * </p>
     * @param menu The menu.
     * @return The CSS class name for a hovered menu item.
     */
    protected static String getCssClass_hoverMenuBarItems(HtmlMenu menu)
    {
        String result = null;
        if (menu != null)
        {
            // If no menu bar hover class is resolved, the bar items fall back to the class used
            // for hovered regular items.
            result = getCssClass(menu, menu.getMenuBarItemHoverStyleClass(), DEFAULT_CSSCLASS_MENU_BAR_ITEM_HOVER);
            if (result == null)
                result = getCssClass_hoverMenuItems(menu);
        }
        return result;
    }

    /**
     * <p>
     * Use the same CSS class for all hovered menu items.
     * </p>
     * @param menu The menu.
     * @return The CSS class name for a hovered menu item.
     */
    protected static String getCssClass_hoverMenuItems(HtmlMenu menu)
    {
        // Unlike the sibling getters, this one does not check for null, so menu must not be null;
        // the callers here pass it only after their own checks.
        return getCssClass(menu, menu.getItemHoverStyleClass(), DEFAULT_CSSCLASS_MENU_ITEM_HOVER);
    }

    /**
     * <p>
     * Use the same CSS class for all menu bar items.
     * </p>
     * @param menu The menu.
     * @return The CSS class name for a menu item.
     */
    protected static String getCssClass_menuBarItems(HtmlMenu menu)
    {
        String result = null;
        if (menu != null)
        {
            // Menu bar items inherit the regular item class when no bar-specific class is
            // resolved.
            result = getCssClass(menu, menu.getMenuBarItemStyleClass(), DEFAULT_CSSCLASS_MENU_BAR_ITEM);
            if (result == null)
                result = getCssClass_menuItems(menu);
        }
        return result;
    }

    /**
     * <p>
     * Use the same CSS class for all menu items.
     * </p>
     * @param menu The menu.
     * @return The CSS class name for a menu item.
     */
    protected static String getCssClass_menuItems(HtmlMenu menu)
    {
        String result = null;
        if (menu != null)
        {
            result = getCssClass(menu, menu.getItemStyleClass(), DEFAULT_CSSCLASS_MENU_ITEM);
        }
        return result;
    }

    /**
     * <p>
     * Use the regular workflow for menu CSS class selection including
     * the CSS class specified for regular menu item and default menu
     * CSS class (used if other CSS classes are not specified)
     * </p>
     * @param menu The menu.
     * @return The CSS class name for a regular menu.
     */
    protected static String getCssClass_regularMenu(HtmlMenu menu)
    {
        String result = null;
        if (menu != null)
        {
            result = getCssClass(menu, menu.getStyleClass(), DEFAULT_CSSCLASS_MENU);
        }
        return result;
    }

    /** 
     * @see javax.faces.render.Renderer#encodeBegin(javax.faces.context.FacesContext, 
     *      javax.faces.component.UIComponent)
     */
    public void encodeBegin(FacesContext context, UIComponent component)
        throws IOException
    {
        // Each phase returns quietly on null input, a component that is not rendered, or a
        // component that is not an HtmlMenu, so nothing is written for it.
        if (context == null || component == null)
            return;

        if (!component.isRendered())
            return;

        if (!(component instanceof HtmlMenu))
       	    return;

        HtmlMenu menu = (HtmlMenu)component;        

       	ResponseWriter writer = context.getResponseWriter();

		// The license check runs before any markup is written for the menu.
		checkLicense(context, PRODUCT_NAME);

        writeIgfBootstrap(context, writer);
        writeStyleSheet(context, writer, MENU_STYLESHEET, PRODUCT_NAME);

        // This table is not ended in this method; encodeChildren ends it after writing the child
        // items.
        writer.startElement( 
            "table", menu);

        // Spacing is zeroed both here and through border-spacing in the inline style.
        writeAttribute(writer, "cellspacing", "0", null);

        writeJsUiComponent(writer, context, menu, TYPE_MENU);

        // Render style
        writeAttribute(writer, "style", getCurrentCssStyle(menu), "style");

        // Render style class
        writeAttribute(writer, "class", getCurrentCssClass(menu), 
            "styleClass");

        // Render menu item style class
        writeAttribute(writer, "odcMenuItem", 
            getCssClass_menuItems(menu), null);

        // Render hovered menu item style class
        writeAttribute(writer, "ohcMenuItem",
            getCssClass_hoverMenuItems(menu), null);

        // The orientation is written only when set; isMenuBar treats "Horizontal" in any case as a
        // menu bar.
        if (menu.getOrientation() != null)
        {
            writeAttribute(writer, PROPERTY_ORIENTATION,
                menu.getOrientation().toString(), null);
        }

        // Render isPopup flag if set
        if (menu.isPopup())
        {
            // The popup flag is written only as "t" and left out entirely for non-popup menus.
            writeAttribute(writer, PROPERTY_IS_POPUP, "t", null);
        }

        writeAttribute(writer, PROPERTY_COLLAPSE_ON, menu.getCollapseOn(), null);
    }

    /** 
     * @see javax.faces.render.Renderer#encodeChildren(javax.faces.context.FacesContext, 
     *      javax.faces.component.UIComponent)
     */
    public void encodeChildren(FacesContext context, UIComponent component)
        throws IOException
    {
        if (context == null || component == null)
            return;

        if (!component.isRendered())
            return;

        if (!(component instanceof HtmlMenu))
       	    return;

        HtmlMenu menu = (HtmlMenu)component;        

        // The items and the init script are written only when the menu has children; the table
        // is ended either way.
        if (menu.getChildren().size() == 0)
            context.getResponseWriter().endElement("table");
        else
        {
            ResponseWriter writer = context.getResponseWriter();

            Iterator iterator = component.getChildren().iterator();

            // A menu bar puts all items in a single row so they lie side by side; other menus
            // write the children straight into the table.
            if (isMenuBar(menu))
                writer.startElement("tr", null);

            while (iterator.hasNext())
            {
                UIComponent child = (UIComponent)iterator.next();
                // Only the items themselves are encoded here; children that render their own
                // children are encoded in the second pass.
                child.encodeBegin(context);
                child.encodeEnd(context);
            }

            if (isMenuBar(menu))
                writer.endElement("tr");

            // The table is ended before the script, so the script follows the finished menu
            // markup.
            writer.endElement("table");

            Object obj = UIComponentHelper.getChildFromClass(component, 
                HtmlMenuClientEvents.class);
            HtmlMenuClientEvents clientEvents = null;
            if (obj instanceof HtmlMenuClientEvents)
                clientEvents = (HtmlMenuClientEvents)obj;
        
            // Render the client-side initialization JS code
            String jsCode = "ig.menu.initMenu(";
            // Example: client id "form1:menu1" with no client events gives
            // ig.menu.initMenu("form1:menu1", null); with events, the list is wrapped in square
            // brackets.
            jsCode = jsCode + "\"" + component.getClientId(context) + "\", ";
            if (clientEvents == null)
                jsCode = jsCode + "null";
            else
                jsCode = jsCode + "[" + clientEvents.getEventsAsList() + "]";
            jsCode = jsCode + ");";

            writeJavascriptEmbededOnLoad(context, writer, jsCode);

            // Encode methods for each child
            iterator = component.getChildren().iterator();
            // This second pass writes after the closing table tag and the init script, so its
            // output sits outside the menu table.
            while (iterator.hasNext()) 
            { 
                UIComponent child = (UIComponent)iterator.next();
                if (child.getRendersChildren())                
                    child.encodeChildren(context);
            }
        }
    }

    /** 
     * @see javax.faces.render.Renderer#encodeEnd(javax.faces.context.FacesContext, 
     *      javax.faces.component.UIComponent)
     */
    public void encodeEnd(FacesContext context, UIComponent component)
        throws IOException
    {
        if (context == null || component == null)
            return;

        if (!component.isRendered())
            return;

        if (!(component instanceof HtmlMenu))
       	    return;

        HtmlMenu menu = (HtmlMenu)component;        

        ResponseWriter writer = context.getResponseWriter();

        // Popup menus are also registered on the client; encodeEnd writes no closing markup
        // because encodeChildren already ended the table.
        if (menu.isPopup())
        {
            // Register the popup menu on the client side
            registerComponentOnClientSide(context, writer, menu);
        }
    }

    /**
     * <p>
     * You can use a different class for a menu bar or regular menu.
     * This method returns the appropriate CSS class name.
     * </p>
     * @param menu The menu.
     * @return The CSS class name for the current menu.
     */
    protected String getCssClass_menu(HtmlMenu menu)
    {
        // Gives the same result as getCurrentCssClass.
        return isMenuBar(menu) ? getCssClass_menuBar(menu) : getCssClass_regularMenu(menu);
    }

    /**
     * <p>
     * You can have a different style for a menu bar.
     * This method returns the appropriate CSS class name.
     * </p>
     * @param menu The menu.
     * @return The CSS class name for a menu bar.
     */
    protected String getCssClass_menuBar(HtmlMenu menu)
    {
        String result = null;
        if (menu != null)
        {
            // A menu bar without its own resolved class uses the regular menu class.
            result = getCssClass(menu, menu.getMenuBarStyleClass(), DEFAULT_CSSCLASS_MENU_BAR);
            if (result == null)
                result = getCssClass_regularMenu(menu);
        }
        return result;
    }

    /**
     * <p>
     * This method returns the CSS class name for the current menu.
     * If it is a menu bar, gets menu bar CSS class, else gets regular menu CSS class.
     * </p>
     * @param menu The menu.
     * @return The CSS class name for the current menu.
     */
    protected String getCurrentCssClass(HtmlMenu menu)
    {
        String result = null;
        if (menu != null)
        {
            if (isMenuBar(menu))
                result = getCssClass_menuBar(menu);
            else
                result = getCssClass_regularMenu(menu);
        }
        return result;
    }

    /**
     * <p>
     * This method returns the CSS style for the current menu.
     * </p>
     * @param menu The menu.
     * @return The CSS style for the current menu.
     */
    protected String getCurrentCssStyle(HtmlMenu menu)
    {
        // getStyle is called before the null check below, so menu must not be null here.
        String result = menu.getStyle();
        // Example: style "width:200px" gives "width:200px; border-collapse: separate;
        // border-spacing: 0px; empty-cells: show;".
        result = (result != null) ? result + "; " : "";
        result = result + "border-collapse: separate; border-spacing: 0px; empty-cells: show;";
        if (menu != null)
        {
            if (menu.isPopup())
                result = result + "; display: none; position: absolute; z-index: 1000;";
        }
        return result;
    }

    /** 
     * @see javax.faces.render.Renderer#getRendersChildren()
     */
    public boolean getRendersChildren()
    { 
        // The renderer encodes the child components itself
        return true; 
    }

    /**
     * <p>
     * Returns true if the current menu is a menu bar and false if it is a regular menu.
     * </p>
     * @param menu The menu.
     * @return True if the current menu is a menu bar and false if it is a regular menu.
     */
    protected boolean isMenuBar(Menu menu)
    {
        // A null orientation compares false, so a menu without an orientation is treated as a
        // regular menu.
        return "Horizontal".equalsIgnoreCase(menu.getOrientation());
    }
}
