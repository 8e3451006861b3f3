/*
 * Renders menus through render, which writes only the children and the end of a menu, and checks
 * the markup and scripts the renderers produce. Orientation decides between bar cells in one row
 * and vertical rows. Submenu tables are written after the menu's own table, followed by an init
 * script and, for popups, a registration script. Some tests call the MenuRenderer class helpers
 * directly instead of rendering. encodeBegin is only checked for refusing, and for writing nothing
 * when it does.
 */
package com.lorvotor.faces.menu.renderkit.html;

import static org.junit.Assert.*;

import com.lorvotor.faces.menu.MenuTestCase;
import com.lorvotor.faces.menu.component.MenuItemSeparator;
import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.menu.component.html.HtmlMenuItem;
import com.lorvotor.faces.menu.component.html.HtmlMenuItemCheckmark;

import javax.faces.FacesException;

import org.junit.Test;

public class MenuRendererTest extends MenuTestCase {

	@Test
	public void menuBarWritesCellsThenChildTablesAndInitScript() throws Exception {
		HtmlMenu menu = menu("m", "Horizontal");
		HtmlMenuItem file = item("file", "File", menu);
		item("open", "Open", file);
		// A separator inside a submenu becomes a div row, unlike the bar separator added next,
		// which becomes a paragraph in its own cell.
		add(MenuItemSeparator.COMPONENT_TYPE, "sep", file);
		((HtmlMenuItemCheckmark) add(HtmlMenuItemCheckmark.COMPONENT_TYPE, "check", file)).setChecked(true);
		add(MenuItemSeparator.COMPONENT_TYPE, "barsep", menu);
		item("help", "Help", menu);

		String html = render(menu);
		assertTrue(html, html.startsWith("<tr><td class=\"igMenuBarItem\" odc=\"igMenuBarItem\" ohc=\"igMenuBarItemHover\" id=\"f:file\" ctype=\"MenuItem\""));
		assertTrue(html.contains("<td><p class=\"owmhseparator\"></p></td><td class=\"igMenuBarItem\""));
		// The bar's row and table close, and initMenu runs with null when there is no
		// client-events child, before any submenu table begins.
		int end = html.indexOf("</tr></table><script type=\"text/javascript\">ig.onLoad(function(){ig.menu.initMenu(\"f:m\", null);});</script>");
		int childTable = html.indexOf("<table cellspacing=\"0\" id=\"f:file_c\" class=\"igMenu\"");
		assertTrue(html, end > 0 && childTable > end);
		// Submenu rows are written inside their own "_c" table, which comes after the bar's table.
		assertTrue(html.indexOf("<tr id=\"f:open\" ctype=\"MenuItem\"") > childTable);
		assertTrue(html.contains("<div class=\"owmseparator\"><img src=\"/app/lorvotor/faces/shared/spacer.gif\""));
		assertTrue(html.contains("<td class=\"igMenuItem owmxpc owmc\"><img src=\"/app/lorvotor/faces/webmenu/igwm_checkmark.gif\""));
		// A menu that is not a popup gets no registration script.
		assertFalse(html.contains("ig.register"));
	}

	@Test
	public void verticalPopupWritesRowsClientEventsAndRegistration() throws Exception {
		HtmlMenu menu = menu("m", null);
		menu.setPopup(true);
		HtmlMenuClientEvents events = (HtmlMenuClientEvents) add(HtmlMenuClientEvents.COMPONENT_TYPE, "ev", menu);
		events.setInitialize("onInit");
		events.setItemClicked("onClick");
		HtmlMenuItem edit = item("edit", "Edit", menu);
		item("copy", "Copy", edit);

		String html = render(menu);
		assertTrue(html, html.startsWith("<tr id=\"f:edit\" ctype=\"MenuItem\""));
		assertTrue(html.contains("<td class=\"igMenuItem owmm\"><img src=\"/app/lorvotor/faces/webmenu/igwm_submenu.gif\""));
		// Client events are passed to initMenu as a flat array of name and handler pairs. The init
		// script sits between the menu's table and the first submenu table.
		assertTrue(html.contains("</table><script type=\"text/javascript\">ig.onLoad(function(){ig.menu.initMenu(\"f:m\", [\"initialize\", \"onInit\", \"itemClicked\", \"onClick\"]);});</script><table"));
		// Only a popup ends with ig.register, which ig.getComponent relies on to find it in the
		// browser.
		assertTrue(html.endsWith("</table><script type=\"text/javascript\">ig.register('f:m');</script>"));

		events.setInitialize(null);
		// Clearing initialize removes its pair, leaving only itemClicked.
		assertEquals("\"itemClicked\", \"onClick\"", events.getEventsAsList());
	}

	@Test
	public void encodeBeginRefusesWithoutLicence() throws Exception {
		HtmlMenu menu = menu("m", "Horizontal");
		try {
			menu.encodeBegin(facesContext);
			fail("rendered without a licence");
		} catch (FacesException e) {
			// The exception must be thrown before anything is written, as the empty writer below
			// shows.
			assertTrue(e.getMessage().contains("WebMenu"));
		}
		assertEquals("", out.toString());
	}

	@Test
	public void emptyMenuEndsItsTable() throws Exception {
		// With no children the output is only the closing tag of the table that encodeBegin
		// opened.
		assertEquals("</table>", render(menu("m", "Horizontal")));
	}

	@Test
	public void menuClassesFallBackToDefaultsAndPopupIsHidden() throws Exception {
		// The lower-case "horizontal" still yields the bar classes here, so these helpers match
		// the orientation ignoring case.
		HtmlMenu menu = menu("m", "horizontal");
		MenuRenderer renderer = new MenuRenderer();
		assertEquals("igMenuBar", renderer.getCurrentCssClass(menu));
		assertEquals("igMenuBarItemHover", MenuRenderer.getCssClass_hoverMenuBarItems(menu));
		menu.setMenuBarStyleClass("bar");
		menu.setMenuBarItemHoverStyleClass("barHover");
		assertEquals("bar", renderer.getCurrentCssClass(menu));
		assertEquals("barHover", MenuRenderer.getCssClass_hoverMenuBarItems(menu));
		menu.setOrientation("Vertical");
		menu.setStyleClass("list");
		assertEquals("list", renderer.getCurrentCssClass(menu));
		assertFalse(renderer.getCurrentCssStyle(menu).contains("display: none"));
		menu.setPopup(true);
		menu.setStyle("width:9em");
		// The author's style comes first, followed by the fixed table style, and a popup adds the
		// hiding and positioning part at the end.
		assertTrue(renderer.getCurrentCssStyle(menu).startsWith("width:9em; border-collapse"));
		assertTrue(renderer.getCurrentCssStyle(menu).endsWith("; display: none; position: absolute; z-index: 1000;"));
	}

	@Test
	public void itemClassesComeFromTheMenuTheItemOrTheDisabledState() throws Exception {
		HtmlMenu menu = menu("m", null);
		menu.setItemStyleClass("row");
		menu.setItemHoverStyleClass("rowHover");
		item("plain", "Plain", menu);
		HtmlMenuItem own = item("own", "Own", menu);
		own.setStyleClass("mine");
		own.setHoverStyleClass("mineHover");
		item("off", "Off", menu).setDisabled(true);

		String html = render(menu);
		// A plain item takes the menu's item class in its cell and gets no odc/ohc attributes of
		// its own. Its onclick passes the text "null" as the third argument.
		assertTrue(html, html.contains("<tr id=\"f:plain\" ctype=\"MenuItem\" onclick=\"ig.menu.menuItemClicked(&quot;f:m&quot;, &quot;f:plain&quot;, &quot;null&quot;);\"><td class=\"row owmxpc owmc\">"));
		assertTrue(html.contains("odc=\"mine\" ohc=\"mineHover\"><td class=\"mine owmxpc owmc\">"));
		// A disabled row gets odsbld="true" and igDisabled, but no onclick at all.
		assertTrue(html.contains("<tr id=\"f:off\" ctype=\"MenuItem\" odsbld=\"true\"><td class=\"igDisabled owmxpc owmc\">"));

		menu.setOrientation("Horizontal");
		// The writer is emptied so that the second render's output does not contain the first one.
		out.getBuffer().setLength(0);
		html = render(menu);
		assertTrue(html, html.contains("<td class=\"mine\" odc=\"mine\" ohc=\"mineHover\" id=\"f:own\""));
		assertTrue(html.contains("<td class=\"igDisabled\" odc=\"igDisabled\" ohc=\"igDisabled\" id=\"f:off\" ctype=\"MenuItem\" odsbld=\"true\">"));
	}

	@Test
	public void labelCellCarriesTheItemsOwnStyle() throws Exception {
		HtmlMenu menu = menu("m", null);
		item("styled", "Styled", menu).setStyle("color:red");
		item("plain", "Plain", menu);
		String html = render(menu);
		assertTrue(html, html.contains("<td class=\"igMenuItem owml\" style=\"color:red\"><a"));
		assertTrue(html.contains("<td class=\"igMenuItem owml\"><a href=\"javascript:void(0);\">Plain</a>"));
	}

	@Test
	public void nestedItemsInheritExpandOnFromTheNearestItemThatHasOne() throws Exception {
		HtmlMenu menu = menu("m", "Horizontal");
		HtmlMenuItem bare = item("bare", "Bare", menu);
		item("deep", "Deep", item("mid", "Mid", bare));
		HtmlMenuItem set = item("set", "Set", menu);
		set.setExpandOn("mouseOver");
		HtmlMenuItem leaf = item("leaf", "Leaf", item("mid2", "Mid2", set));

		String html = render(menu);
		// "deep" sits only under items with no expandOn, so no oeo attribute is written for it.
		assertFalse(html.contains("id=\"f:deep\" ctype=\"MenuItem\" oeo"));
		assertTrue(html, html.contains("id=\"f:leaf\" ctype=\"MenuItem\" oeo=\"mouseOver\""));
		// "leaf" takes mouseOver from "set" through "mid2", which sets none, and getExpandOn also
		// returns the inherited value.
		assertEquals("mouseOver", leaf.getExpandOn());
	}
}
