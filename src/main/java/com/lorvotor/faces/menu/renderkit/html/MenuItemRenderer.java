package com.lorvotor.faces.menu.renderkit.html;

import com.lorvotor.faces.menu.component.Menu;
import com.lorvotor.faces.menu.component.MenuItem;
import com.lorvotor.faces.menu.component.MenuItemCheckmark;
import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.shared.helpers.UIComponentHelper;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.beans.Beans;
import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.event.ActionEvent;

/**
 * Renders a MenuItem in one of two forms: a single TD when it is a root item of a "Horizontal"
 * menu, otherwise a TR of four cells (checkmark, icon, label, submenu arrow). Child items go into
 * a separate hidden TABLE that follows, never nested inside the item's own markup.
 */
public class MenuItemRenderer extends BaseHtmlRenderer {

	// the identifiers of the style classes
	protected static final String CSSCLASS_HORIZONTAL_ICON = "owmhi";
	protected static final String CSSCLASS_HORIZONTAL_ICON_CHECKMARK = "owmhc";
	protected static final String CSSCLASS_HORIZONTAL_LABEL = "owmhl";
	protected static final String CSSCLASS_ICON = "owmi";
	protected static final String CSSCLASS_ICON_CHECKMARK = "owmc";
	protected static final String CSSCLASS_ICON_HAS_KID = "owmm";
	protected static final String CSSCLASS_LABEL = "owml";
	protected static final String CSSCLASS_MENU_ITEM_HORIZONTAL_SEPARATOR = "owmhseparator";
	protected static final String CSSCLASS_MENU_ITEM_SEPARATOR = "owmseparator";

	// the identifiers of the image files
	private static final String DEFAULT_IMAGE_CHECKMARK = "igwm_checkmark.gif";
	private static final String DEFAULT_IMAGE_CHECKMARK_RADIO = "igwm_checkmarkradio.gif";
	private static final String IMAGE_ARROW = "igwm_submenu.gif";

	// the identifiers of the JavaScript UI element properties
	protected static final String PROPERTY_HOVER_ICON	= "ohi";
	protected static final String PROPERTY_ICON = "oi";
	protected static final String PROPERTY_IS_CHECKED = "oc";
	protected static final String PROPERTY_EXPAND_ON = "oeo";
	protected static final String PROPERTY_ON_ITEM_CHECK = "ooic";
	protected static final String PROPERTY_ON_ITEM_CLICK = "ooicl";

	// the identifier of the JavaScript UI element
	protected static final String TYPE_MENU_ITEM = "MenuItem";

	protected static final String EXPAND_ON_MOUSE_OVER = "mouseOver";
    protected static final String EXPAND_ON_LEFT_MOUSE_CLICK = "leftMouseClick";
	
	@Override
	public void decode (FacesContext context, UIComponent component) {
		// Only the item named as the event source is processed, so a postback changes at most one
		// item.
		if (context == null || component == null || !isSourceOfEvent(context, component)) {
			return;
		}

		// Checkmark items toggle and queue an event. Any other component is treated as a plain
		// MenuItem.
		if (component instanceof MenuItemCheckmark) {
			processItemChecked (context, (MenuItemCheckmark) component);
		}
		else {
			processItemClicked (context, (MenuItem) component);
		}
	}

	@Override
	public void encodeBegin (FacesContext context, UIComponent component) throws IOException {
		if (context == null || component == null) {
			return;
		}
		if (!component.isRendered()) {
			return;
		}
		if (!(component instanceof MenuItem)) {
			return;
		}

		MenuItem item = (MenuItem) component;
		Menu menu = item.getMenu();

		// render the 'root' item that sits in the MenuBar
		boolean isMenuBarItem = item.isRoot() && menu != null && "Horizontal".equalsIgnoreCase(menu.getOrientation());

		ResponseWriter writer = context.getResponseWriter();
		// Only a root item of a menu whose orientation is "Horizontal" (any case) becomes a bar
		// cell. A root item with no menu falls through to the vertical row.
		if (isMenuBarItem) {
			renderMenuBarItem (context, item, menu, writer);
		}
		else {
			renderItem (context, item, menu, writer);
		}
	}

	@Override
	public void encodeChildren (FacesContext context, UIComponent component) throws IOException {
		if (context == null || component == null) {
			return;
		}
		if (!component.isRendered()) {
			return;
		}
		if (!(component instanceof MenuItem)) {
			return;
		}
		//Do not render item children
		if (Beans.isDesignTime()) {
			return;
		}

		// Child rows are written as a sibling TABLE after this item's markup. Its id comes from
		// getChildContainerId, and getCssStyle_menu keeps it hidden and absolutely positioned.
		if (component.getChildren().size() > 0) {                                    
			MenuItem item = (MenuItem) component;
			HtmlMenu menu = (HtmlMenu) item.getMenu();

			ResponseWriter writer = context.getResponseWriter();
			writer.startElement("table", component);
			writeAttribute(writer, "cellspacing", "0", null);
			writeAttribute(writer, "id", getChildContainerId(context, component), null);
			writeAttribute(writer, "class", getCssClass_menu(menu), null);
			writeAttribute(writer, "style", getCssStyle_menu(menu), null);
			// First pass: each kid writes only its own row inside this table.
			for (Iterator kids = component.getChildren().iterator(); kids.hasNext(); ) {
				UIComponent kid = (UIComponent) kids.next();
				kid.encodeBegin(context);
				kid.encodeEnd(context);
			}
			writer.endElement("table");

			// Second pass, after the table is closed: each kid emits its own child table here.
			// This keeps submenu tables from being nested, so it must stay after endElement.
			for (Iterator kids = component.getChildren().iterator(); kids.hasNext(); ) {
				UIComponent kid = (UIComponent) kids.next();
				if (kid.getRendersChildren()) {
					kid.encodeChildren(context);
				}
			}
		}
	}

	/**
	 * Left empty because encodeBegin writes each item's complete markup.
	 */
	@Override
	public void encodeEnd (FacesContext context, UIComponent component) throws IOException {
	}
	
	/**
	 * Determine the checkmark or radio icon to render
	 * @param menu the given menu object
	 * @return String value referencing the icon.
	 */
	private String getCheckmarkToRender (FacesContext context, MenuItemCheckmark item, Menu menu) {
		// Unchecked or null items get the spacer image. Checked items get the radio image or the
		// checkmark image.
		String icon = getSpacerIcon (context);
		if (item != null && item.isChecked()) {
			if (item.isRadioButton()) {
				icon = getImageUrl (context, DEFAULT_IMAGE_CHECKMARK_RADIO, "WebMenu");
			}
			else {
				icon = getImageUrl (context, DEFAULT_IMAGE_CHECKMARK, "WebMenu");
			}
		}
		return icon;
	}
	
	/**
	 * Gets a value indicating a hover style class name.
	 * @return String containing a hover style class name.
	 */
	protected String getCssClass_hoverMenuBarItem (MenuItem item) {
		// A disabled item always uses "igDisabled". Otherwise the item's hoverStyleClass is used,
		// falling back to the menu-wide bar hover class.
		String result = null;

		if (item != null) {
			if (item.isDisabled()) {
				result = "igDisabled";
			}
			else {
				result = UIComponentHelper.getAttributeAsString (item, "hoverStyleClass");
				if (result == null) {
					result = MenuRenderer.getCssClass_hoverMenuBarItems ((HtmlMenu) item.getMenu());
				}
			}
		}

		return result;
	}

	protected String getCssClass_menu (HtmlMenu menu) {
		return MenuRenderer.getCssClass_regularMenu (menu);
	}

	protected String getCssClass_menuBarItem (MenuItem item) {
		String result = null;

		if (item != null) {
			if (item.isDisabled()) {
				result = "igDisabled";
			}
			else {
				result = UIComponentHelper.getAttributeAsString (item, "styleClass");
				if (result == null) {
					result = MenuRenderer.getCssClass_menuBarItems ((HtmlMenu) item.getMenu());
				}
			}
		}

		return result;
	}

	// inline style of the hidden, absolutely positioned child menu table
	protected String getCssStyle_menu (Menu menu) {
		StringBuffer style = new StringBuffer();
		style.append ("border-collapse: separate; border-spacing: 0px; empty-cells: show; width: 0px; ");
		style.append("visibility: hidden; position: absolute; z-index: 1000;");
		return style.toString();
	}
	
	/**
	 * Gets the name of the style class currently in effect
	 * for the specified item.
	 * @param component the given item component
	 * @return String value with name of the style class.
	 */
	protected String getCurrentCssClass (UIComponent component) {
		// Returns null for null or non-MenuItem components. A disabled item always gets
		// "igDisabled".
		String result = null;

		if (component != null) {
			if (component instanceof MenuItem) {
				MenuItem item = (MenuItem) component;
				if (item.isDisabled()) {
					result = "igDisabled";
				}
				else {
					result = UIComponentHelper.getAttributeAsString (item, "styleClass");
					if (result == null) {
						result = MenuRenderer.getCssClass_menuItems ((HtmlMenu) item.getMenu());
					}
				}
			}
		}

		return result;
	}

	/**
	 * Determine the icon to render with a menu item if available.

	 * @param item
	 * @return String value referencing the icon.
	 */
	private String getIconToRender (FacesContext context, MenuItem item) {
		// Falls back to the spacer image, so the returned value always names an image.
		String icon = getSpacerIcon (context);
		if (item.getIconUrl() != null) {
			icon = getImageUrl (context, item.getIconUrl());
		}
		return icon;
	}

	/**
	 * Disabled items return null. An href takes precedence over any submit, and its URL also
	 * carries the item's parameters. A leftMouseClick item with children returns "return false;",
	 * so clicking it does not submit. Any other expandOn value, including null, leaves the URL
	 * null.
	 */
	private String getOnClickUrl (FacesContext context, MenuItem item) {
		String url = null;
		if (item.isDisabled()) {
			//Do nothing
		}

		else {
			String href = UIComponentHelper.getAttributeAsString(item, "href");
			String target = UIComponentHelper.getAttributeAsString(item, "target");	
			if (href != null) {
				href = getUrl(href, getParameters (item));
				url = getNavigateToURL(href, item.getClientId(FacesContext.getCurrentInstance()), target);
			}
			else {
				String smartRefreshComponents = UIComponentHelper.getAttributeAsString(item, "smartRefreshComponentIds");
				
				if (EXPAND_ON_MOUSE_OVER.equals(item.getExpandOn())) {
					url = smartRefreshComponents != null ? getSmartSubmitURL(context, item.getClientId(context), null, null, smartRefreshComponents, null):
					  								  getSubmitURL(item.getClientId(context), null, null, target);	
				}
				
				if (EXPAND_ON_LEFT_MOUSE_CLICK.equals(item.getExpandOn())) {
					if (item.getChildCount() == 0 && smartRefreshComponents != null) {
						url = getSmartSubmitURL(context, item.getClientId(context), null, null, smartRefreshComponents, null);
					}					
					if (item.getChildCount() == 0 && smartRefreshComponents == null) {	
						url = getSubmitURL(item.getClientId(context), null, null, target);
					}
					if (item.getChildCount() > 0){
						url = "return false;";
					}
					
				}
			}
		}

		return url;
	}
	
	/**
	 * True, so the framework calls encodeChildren here instead of rendering the kids itself.
	 */
	public boolean getRendersChildren() {
		return true;
	}

	/**
	 * Update the internal state ONLY IF there was a valid click on an item of type MenuItemCheckmark.
	 * @param context the given FacesContext
	 * @param item the MenuItemCheckmark that will be updated
	 */
	private void processItemChecked (FacesContext context, MenuItemCheckmark item) {
		// Group siblings are unchecked before the clicked item is toggled, so at most the clicked
		// item is left checked. Clicking an already checked item unchecks it.
		if (context != null && item != null) {
			// first, un-check any 'sibling' checkmark items
			for (Iterator siblings = item.getOtherItemsInGroup(); siblings.hasNext(); ) {
				MenuItemCheckmark anItem = (MenuItemCheckmark) siblings.next();
				anItem.setChecked (false);
			}

			// update the internal state of the clicked item
			item.setChecked (!item.isChecked());

			// fire an ActionEvent for changed state
			ActionEvent event = new ActionEvent (item);
			// Queued for both checking and unchecking.
			event.queue();
		}
	}

	/**
	 * Update the internal state ONLY IF there was a valid item clicked.
	 * @param item the MenuItem that was clicked: can be any type.
	 */
	private void processItemClicked (FacesContext context, MenuItem item) {
		if (context != null && item != null) {
			ActionEvent event = new ActionEvent (item);
			event.queue();
		}
	}

	protected void renderCommonMarkup (FacesContext context, MenuItem item, Menu menu, ResponseWriter writer) throws IOException {
		// Every attribute written here lands on the element the caller has just started (TR or
		// TD). So this must run before the first child element is opened.
		writeJsUiElement(writer, context, item, TYPE_MENU_ITEM);

		// render any initial client properties of the JavaScript UI element
		if (item.getHoverIconUrl() != null) {
			writeAttribute (writer, PROPERTY_HOVER_ICON, getImageUrl (context, item.getHoverIconUrl()), null);
		}

		// The plain icon URL is sent only alongside a hover icon, so the client has an image to
		// restore.
		if (item.getIconUrl() != null && (item.getHoverIconUrl() != null)) {
			writeAttribute (writer,PROPERTY_ICON, getImageUrl(context, item.getIconUrl()), null);
		}

		String expandOnValue;
		// A non-root item without expandOn inherits it from the nearest ancestor MenuItem that has
		// one. The value is also stored on the item, so later renders and getOnClickUrl see it. A
		// root item with none writes null.
		if(item.getExpandOn() == null && !item.isRoot()){
			expandOnValue = this.searchForParentWithExpandOn(item).getExpandOn();
			item.setExpandOn(expandOnValue);
		} else {			
			expandOnValue = item.getExpandOn();
		}
		
		writeAttribute (writer, PROPERTY_EXPAND_ON, expandOnValue, null);

		// mark a disabled item, otherwise attach the click handler
		if (item.isDisabled()) {
			writeAttribute (writer, "odsbld", "true", null);
		}
		else {
			// The arguments are the menu id, the item id, and the click URL, each in double
			// quotes. A null URL is appended as the text "null".
			StringBuffer onclick = new StringBuffer();
			onclick.append ("ig.menu.menuItemClicked(\"");
			onclick.append(menu.getClientId (context));
			onclick.append("\", \"");
			onclick.append(item.getClientId (context));
			onclick.append("\", \"");
			onclick.append (getOnClickUrl (context, item));
			onclick.append ("\");");
			writeAttribute (writer, "onclick", onclick.toString(), null);
		}

		// write out the tooltip
		String tooltip = item.getTooltip();
		writeAttribute (writer, "title", tooltip, null);
	}
	
	/**
	 * Render the MenuItem elements.
	 * @param context the FacesContext for this request
	 * @param item the MenuItem to render
	 * @param menu the Menu that holds the MenuItem(s)
	 * @param writer the ResponseWriter representing the output stream
	 * @throws IOException when it really bites
	 */
	protected void renderItem (FacesContext context, MenuItem item, Menu menu, ResponseWriter writer) throws IOException {
		// Writes one TR with four cells: checkmark, icon, label, arrow.
		MenuItemCheckmark itemCheckmark = (item instanceof MenuItemCheckmark) ? (MenuItemCheckmark) item : null;
		writer.startElement ("tr", null);

		String tdClass = getCurrentCssClass (item);
		String tdStyle = UIComponentHelper.getAttributeAsString (item, "style");
    
		// Common markup and the odc/ohc classes attach to the TR, so they must precede the first
		// TD.
		renderCommonMarkup (context, item, menu, writer);
		writeAttribute (writer, "odc", UIComponentHelper.getAttributeAsString (item, "styleClass"), null);
		writeAttribute (writer, "ohc", UIComponentHelper.getAttributeAsString (item, "hoverStyleClass"), null);

		writer.startElement ("td", item);
		writeAttribute(writer,"class", tdClass + " owmxpc " + CSSCLASS_ICON_CHECKMARK, null);

		if (itemCheckmark != null && itemCheckmark.isChecked()) {
			startElement_IMG(writer, getCheckmarkToRender (context, itemCheckmark, menu), null, item);
			writer.endElement("img");
		}
		else {
			// keep the cell from being empty
			writeNonBreakableSpace(writer);
		}
		writer.endElement ("td");

		writer.startElement ("td", item);
		writeAttribute(writer,"class", tdClass + " owmxpc " + CSSCLASS_ICON, null);

		if (item.getIconUrl() != null) {
			// The icon gets its own id, the item's client id plus "i", e.g. "f:item1" gives
			// "f:item1i".
			startElement_IMG(writer, getIconToRender (context, item), item.getClientId(context) + "i", item);
			writer.endElement ("img");
		}
		else {
			writeNonBreakableSpace(writer);
		}
		writer.endElement ("td");

		writer.startElement ("td", item);
		writeAttribute(writer,"class", tdClass + " " + CSSCLASS_LABEL, null);
		writeAttribute(writer,"style", tdStyle, null);

		// begin the anchor link
		startLink_void(writer, null, null, item.getShortcut(), null);

		if (item.getValue() != null) {
			writer.writeText(item.getValue(), "value");
		}
		else {
			writeNonBreakableSpace(writer);
		}

		// end the anchor link
		endSubmitLink(writer);
		writer.endElement ("td");

		writer.startElement ("td", item);
		writeAttribute(writer,"class", tdClass + " " + CSSCLASS_ICON_HAS_KID, null);

		// The arrow appears only when the item has child components.
		if (item.getChildren().size() > 0) {
			startElement_IMG(writer, getImageUrl (context, IMAGE_ARROW, "WebMenu"), null, item);
			writer.endElement ("img");
		}
		else {
			writeNonBreakableSpace(writer);
		}
		writer.endElement ("td");

		writer.endElement ("tr");
	}

	/**
	 * Render the MenuBarItem element.
	 * @param context the FacesContext for this request
	 * @param item the MenuBarItem to render
	 * @param menu the Menu that holds the MenuBarItem(s)
	 * @param writer the ResponseWriter representing the output stream
	 * @throws IOException when it really bites
	 */
	protected void renderMenuBarItem (FacesContext context, MenuItem item, Menu menu, ResponseWriter writer) throws IOException {
		// Writes a single TD. The checkmark, icon, and label all sit inside one link.
		MenuItemCheckmark itemCheckmark = (item instanceof MenuItemCheckmark) ? (MenuItemCheckmark) item : null;

		writer.startElement ("td", item);

		// set some initial properties
		String cssClass = getCssClass_menuBarItem (item);
		// odc holds the regular class and ohc the hover class. Both are derived from the
		// bar-specific style lookups.
		writeAttribute (writer, "class", cssClass, null);
		writeAttribute (writer, "style", UIComponentHelper.getAttributeAsString (item, "style"), null);
		writeAttribute (writer, "odc", cssClass, null);
		writeAttribute (writer, "ohc", getCssClass_hoverMenuBarItem (item), null);

		// render the CSS class indicator and other properties
		renderCommonMarkup (context, item, menu, writer);

		// begin the anchor link
		startLink_void (writer, null, null, item.getShortcut(), null);

		// set the label style class on the link
		writeAttribute (writer, "class", CSSCLASS_HORIZONTAL_LABEL, null);

		// write out the checkmark, icon, and label
		if (itemCheckmark != null && itemCheckmark.isChecked()) {
			startElement_IMG(writer, getCheckmarkToRender (context, itemCheckmark, menu), null, item);
			// Written after startElement_IMG, so the class attaches to the IMG, not the TD.
			writeAttribute (writer, "class", CSSCLASS_HORIZONTAL_ICON_CHECKMARK, null);
			writer.endElement ("img");
		}

		// Unlike the vertical row, the icon IMG is always written, using the spacer when there is
		// no icon URL.
		startElement_IMG(writer, getIconToRender (context, item), item.getClientId(context) + "i", item);
		writeAttribute (writer, "class", CSSCLASS_HORIZONTAL_ICON, null);
		writer.endElement ("img");

		if (item.getValue() != null) {
			writer.writeText (item.getValue(), "value");
		}
		else {
			writer.write ("&nbsp;");
		}

		// end the anchor link
		endSubmitLink(writer);
		writer.endElement ("td");
	}
	
    /**
     * Walks up the parent chain and returns the nearest MenuItem ancestor whose expandOn is not
     * null, or the top item (the one in the Menu) when none has one.
     */
    public MenuItem searchForParentWithExpandOn(MenuItem item){
		if(item.getParent() != null && item.getParent() instanceof MenuItem){
			MenuItem parentElement = (MenuItem)item.getParent();
			if(parentElement.getExpandOn() != null){
				return parentElement;
			}
			
		}
		return item.getParent() instanceof MenuItem ? searchForParentWithExpandOn((MenuItem)item.getParent()) : item;
	}
}
