/*
 * Writes the markup for a menu separator, choosing between two layouts. A separator placed
 * directly under a horizontal Menu becomes a single bar cell. Any other separator becomes a table
 * row whose cells match the four columns that MenuItemRenderer writes for ordinary items, so it
 * lines up inside a child menu table.
 */
package com.lorvotor.faces.menu.renderkit.html;

import com.lorvotor.faces.menu.component.Menu;
import com.lorvotor.faces.menu.component.MenuItemSeparator;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

public class MenuItemSeparatorRenderer extends BaseHtmlRenderer {

	@Override
	public void encodeBegin (FacesContext context, UIComponent component) throws IOException {
		if (context == null || component == null) {
			return;
		}
		if (!component.isRendered()) {
			return;
		}
		if (!(component instanceof MenuItemSeparator)) {
			return;
		}

		MenuItemSeparator separator = (MenuItemSeparator) component;
		// A parent that is a Menu marks the separator as a top-level one; a separator nested
		// inside a MenuItem always takes the vertical layout.
		writeMenuItemSeparator (context, separator, component.getParent() instanceof Menu);
	}

	@Override
	public void encodeChildren (FacesContext context, UIComponent component) throws IOException {
	}

	/**
	 * Together with the empty encodeChildren, returning true means any children of a separator are
	 * never encoded.
	 */
	public boolean getRendersChildren() {
		return true;
	}

	// write out several TD elements
	private void writeMenuItemSeparator (FacesContext context, MenuItemSeparator separator, boolean isRootItem) throws IOException {
		ResponseWriter writer = context.getResponseWriter();
		Menu menu = separator.getMenu();
		boolean isTopHorizontalItem = isRootItem && menu != null && "Horizontal".equalsIgnoreCase(menu.getOrientation());
		if (isTopHorizontalItem) {
			// we are rendering a horizontal separator
			writer.startElement("td", separator);
			writer.startElement("p", separator);
			writeAttribute(writer, "class", MenuItemRenderer.CSSCLASS_MENU_ITEM_HORIZONTAL_SEPARATOR, null);
			writer.endElement("p");
			writer.endElement("td");
		}
		else {
			// we are rendering a vertical separator
			writer.startElement("tr", null);

			writer.startElement("td", separator);
			// Unlike the item cells in MenuItemRenderer.renderItem, these class values have no
			// item-specific style class in front of them.
			writeAttribute(writer,"class", "owmxpc " + MenuItemRenderer.CSSCLASS_ICON_CHECKMARK, null);
			writer.endElement("td");

			writer.startElement("td", separator);
			writeAttribute(writer,"class", "owmxpc " + MenuItemRenderer.CSSCLASS_ICON, null);
			writer.endElement("td");

			writer.startElement("td", separator);
			writeAttribute(writer,"class", MenuItemRenderer.CSSCLASS_LABEL, null);
			// Spanning two columns lets this cell cover both the label and submenu-arrow columns,
			// so the row still fills all four item columns.
			writeAttribute(writer,"colspan", "2", null);
			// create a child DIV element to render the line
			writer.startElement("div", separator);
			writeAttribute(writer, "class", MenuItemRenderer.CSSCLASS_MENU_ITEM_SEPARATOR, null);
			// write an image on the DIV to render the style classes
			startElement_IMG(writer, getSpacerIcon (context), null, separator);
			writer.endElement("img");
			writer.endElement("div");
			writer.endElement("td");

			writer.endElement("tr");
		}
	}
}
