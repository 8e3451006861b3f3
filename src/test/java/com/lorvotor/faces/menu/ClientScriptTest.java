/*
 * Loads a rendered menu into an HtmlUnit browser together with the library's client script, then
 * checks what that script does on hover, on clicks and on clicks elsewhere in the page. load
 * builds the page from startTag followed by render's output and serves both the page and the
 * script through the mock connection. It stores the result in the page field, which js and
 * visibility evaluate against. Each test calls load first, then fires DOM events and reads back
 * classes, inline styles, the connection's request count, or the log array that the inline onInit
 * and onClick handlers fill.
 */
package com.lorvotor.faces.menu;

import static org.junit.Assert.*;

import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.menu.component.html.HtmlMenuItem;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.htmlunit.MockWebConnection;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Test;

/**
 * Rendered menu markup with the library's script, in HtmlUnit. The menu's start tag is written
 * as MenuRenderer.encodeBegin writes it, which the licence check stops; the rest comes from the
 * renderers.
 */
public class ClientScriptTest extends MenuTestCase {

	/**
	 * JUnit creates a new test object for each test method, so each test gets its own client, and
	 * closeClient releases it afterwards.
	 */
	private final WebClient client = new WebClient();
	/**
	 * Answers every URL the page asks for; its request count and last request show whether a click
	 * posted, navigated or did nothing.
	 */
	private final MockWebConnection connection = new MockWebConnection();
	/**
	 * Set only by load, so js, visibility and every element lookup need load to have run first.
	 */
	private HtmlPage page;

	@After
	public void closeClient() {
		client.close();
	}

	private String startTag(HtmlMenu menu) {
		// Only the exact text "Horizontal" selects the bar class. For example, the popup test
		// passes a null orientation, which gives class igMenu and leaves out the oo attribute.
		boolean bar = "Horizontal".equals(menu.getOrientation());
		// For a popup the style gains "; display: none; ..." after the fixed part, which is why
		// the popup test reads display as "none" before show is called.
		return "<table cellspacing=\"0\" id=\"" + menu.getClientId(facesContext) + "\" ctype=\"Menu\""
			+ " style=\"border-collapse: separate; border-spacing: 0px; empty-cells: show;" + (menu.isPopup() ? "; display: none; position: absolute; z-index: 1000;" : "") + "\""
			+ " class=\"" + (bar ? "igMenuBar" : "igMenu") + "\" odcMenuItem=\"igMenuItem\" ohcMenuItem=\"igMenuItemHover\""
			+ (menu.getOrientation() != null ? " oo=\"" + menu.getOrientation() + "\"" : "")
			+ (menu.isPopup() ? " opum=\"t\"" : "") + " oco=\"" + menu.getCollapseOn() + "\">";
	}

	private void load(HtmlMenu menu) throws Exception {
		String start = startTag(menu);
		// Every handler call appends to log, so its order shows whether initialize ran before a
		// click. onClick returns false only for the item whose id is f:stop, which is how the
		// client-events test cancels that one click.
		String html = "<html><head><script type=\"text/javascript\" src=\"/app/lorvotor/faces/igf.js\"></script>"
			+ "<script>var log = []; function onInit(menu) { log.push('init ' + menu.id); }"
			+ " function onClick(menu, item) { log.push('click ' + item.id); return item.id != 'f:stop'; }</script>"
			+ "</head><body><form id=\"f\" name=\"f\" method=\"post\" action=\"/app/post\">" + start + render(menu) + "</form></body></html>";
		InputStream script = getClass().getResourceAsStream("/META-INF/resources/lorvotor/faces/igf.js");
		// With the delimiter "\\A" (start of input) Scanner returns the whole stream as a single
		// token, that is, the entire script text.
		connection.setResponse(new URL("http://localhost/app/lorvotor/faces/igf.js"), new Scanner(script, "UTF-8").useDelimiter("\\A").next(), "text/javascript");
		connection.setResponse(new URL("http://localhost/app/page"), html);
		// Form posts and link navigations land here, so they succeed and show up in the request
		// count and in getLastWebRequest.
		connection.setDefaultResponse("<html><body>answer</body></html>");
		client.setWebConnection(connection);
		// Fetching the page runs the script. The tests expect "init f:m" to be already logged
		// after this call, without any event being fired.
		page = client.getPage("http://localhost/app/page");
	}

	/** A menu bar whose File opens on hover, Edit on click, with a link, a disabled and a stopped item. */
	private HtmlMenu menuBar(String collapseOn) {
		// The menu sits in form "f", so its client id is f:m and its items become f:file, f:open
		// and so on, the ids the tests look up.
		HtmlMenu menu = menu("m", "Horizontal");
		menu.setCollapseOn(collapseOn);
		// The handler names refer to the functions in the inline script written by load.
		HtmlMenuClientEvents events = (HtmlMenuClientEvents) add(HtmlMenuClientEvents.COMPONENT_TYPE, "ev", menu);
		events.setInitialize("onInit");
		events.setItemClicked("onClick");
		HtmlMenuItem file = item("file", "File", menu);
		file.setExpandOn("mouseOver");
		item("open", "Open", file);
		HtmlMenuItem edit = item("edit", "Edit", menu);
		edit.setExpandOn("leftMouseClick");
		item("copy", "Copy", edit);
		// A leaf with an href is followed as a link rather than a form post; hrefItemNavigates
		// checks that the query string arrives unchanged.
		item("link", "Link", menu).setHref("/app/other?x=1");
		HtmlMenuItem off = item("off", "Off", menu);
		off.setExpandOn("mouseOver");
		// A disabled item has an expandOn set, so disabledItemNeitherHoversNorClicks shows that
		// being disabled wins over hover expansion.
		off.setDisabled(true);
		// This item posts nothing when clicked only because the inline onClick returns false for
		// its id.
		item("stop", "Stop", menu).setExpandOn("mouseOver");
		return menu;
	}

	private String js(String expression) {
		// String.valueOf turns a null result into the text "null", so the helpers never return
		// null.
		return String.valueOf(page.executeJavaScript(expression).getJavaScriptResult());
	}

	private String visibility(String id) {
		// A submenu's table has its item's id plus "_c"; this reads only the inline visibility
		// style that the script sets.
		return js("document.getElementById('" + id + "').style.visibility");
	}

	@Test
	public void hoverSwapsTheNormalClassForTheHoverClass() throws Exception {
		load(menuBar("mouseHoverOut"));
		page.getHtmlElementById("f:file").mouseOver();
		assertEquals("igMenuBarItemHover", page.getHtmlElementById("f:file").getAttribute("class"));
		page.getHtmlElementById("f:open").mouseOver();
		// In a vertical row the class is checked on cells[2]. startsWith is used because further
		// class names follow after a space.
		assertTrue(js("document.getElementById('f:open').cells[2].className").startsWith("igMenuItemHover "));
		page.getHtmlElementById("f:open").mouseOut();
		assertTrue(js("document.getElementById('f:open').cells[2].className").startsWith("igMenuItem "));
	}

	@Test
	public void mouseOverSubmenuOpensOnHoverAndClosesOnceThePointerLeft() throws Exception {
		load(menuBar("mouseHoverOut"));
		assertEquals("hidden", visibility("f:file_c"));
		page.getHtmlElementById("f:file").mouseOver();
		assertEquals("visible", visibility("f:file_c"));
		page.getHtmlElementById("f:file").mouseOut();
		// The submenu closes from a timer after mouseOut, so background JavaScript gets up to 2000
		// ms to finish before the check.
		client.waitForBackgroundJavaScript(2000);
		assertEquals("hidden", visibility("f:file_c"));
	}

	@Test
	public void leftMouseClickSubmenuOpensOnClickAndClosesOnAClickOutside() throws Exception {
		load(menuBar("mouseClickOut"));
		// Counting after load means only requests caused by the clicks below are compared.
		int requests = connection.getRequestCount();
		page.getHtmlElementById("f:edit").mouseOver();
		// Hovering an item that expands on leftMouseClick must leave its submenu hidden.
		assertEquals("hidden", visibility("f:edit_c"));
		page.getHtmlElementById("f:edit").click();
		assertEquals("visible", visibility("f:edit_c"));
		page.getHtmlElementById("f:edit").mouseOut();
		// Waiting after mouseOut shows that under mouseClickOut no timer closes a submenu opened
		// by a click.
		client.waitForBackgroundJavaScript(1000);
		assertEquals("visible", visibility("f:edit_c"));
		// A mousedown on the body, outside the menu, closes the submenu. The unchanged count at
		// the end shows that neither the click nor the close posted the form.
		page.getBody().mouseDown();
		assertEquals("hidden", visibility("f:edit_c"));
		assertEquals(requests, connection.getRequestCount());
	}

	@Test
	public void leafClickSubmitsTheFormWithTheItemAsEventSource() throws Exception {
		load(menuBar("mouseHoverOut"));
		page.getHtmlElementById("f:file").mouseOver();
		page.getHtmlElementById("f:open").click();
		assertEquals("http://localhost/app/post", connection.getLastWebRequest().getUrl().toString());
		// The post carries the clicked item's client id in ig_event_source, which the server-side
		// renderers decode.
		assertTrue(connection.getLastParameters().toString().contains("ig_event_source=f:open"));
	}

	@Test
	public void hrefItemNavigates() throws Exception {
		load(menuBar("mouseHoverOut"));
		page.getHtmlElementById("f:link").click();
		assertEquals("http://localhost/app/other?x=1", connection.getLastWebRequest().getUrl().toString());
	}

	@Test
	public void clientEventsAreCalledAndItemClickedCanStopTheClick() throws Exception {
		load(menuBar("mouseHoverOut"));
		int requests = connection.getRequestCount();
		page.getHtmlElementById("f:stop").click();
		assertEquals(requests, connection.getRequestCount());
		// join() without an argument separates the entries with commas, so this asserts exactly
		// one init followed by one click.
		assertEquals("init f:m,click f:stop", js("log.join()"));
	}

	@Test
	public void disabledItemNeitherHoversNorClicks() throws Exception {
		load(menuBar("mouseHoverOut"));
		int requests = connection.getRequestCount();
		page.getHtmlElementById("f:off").mouseOver();
		page.getHtmlElementById("f:off").click();
		assertEquals("igDisabled", page.getHtmlElementById("f:off").getAttribute("class"));
		assertEquals(requests, connection.getRequestCount());
		// Only the init entry is present, so onClick never ran for the disabled item.
		assertEquals("init f:m", js("log.join()"));
	}

	@Test
	public void registeredPopupShowsAtThePlaceGiven() throws Exception {
		HtmlMenu popup = menu("p", null);
		popup.setPopup(true);
		item("cut", "Cut", popup).setExpandOn("mouseOver");
		load(popup);
		assertEquals("none", js("document.getElementById('f:p').style.display"));
		js("ig.getComponent('f:p').show(30, 40)");
		// Concatenates display, left and top. "30px 40px" therefore means display became empty,
		// left is 30px and top is 40px.
		assertEquals("30px 40px", js("var s = document.getElementById('f:p').style; s.display + s.left + ' ' + s.top"));
	}
}
