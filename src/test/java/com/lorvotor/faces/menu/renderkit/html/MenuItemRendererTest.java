/*
 * Runs JSF lifecycle phases on mocked postbacks whose event-source parameter names a menu item,
 * and renders items to check the script written into their click handlers. postback sets up the
 * parts a real request would have: the standard action listener, a navigation handler that records
 * outcomes, a form renderer, the bean under "bean", and the form and event-source parameters. The
 * tests then call processDecodes and processApplication themselves, which shows in which phase
 * listeners and actions run. The render tests look for the HTML-escaped script in render's output.
 */
package com.lorvotor.faces.menu.renderkit.html;

import static org.junit.Assert.*;

import com.lorvotor.faces.menu.MenuTestCase;
import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuItem;
import com.lorvotor.faces.menu.component.html.HtmlMenuItemCheckmark;
import com.lorvotor.faces.shared.renderkit.html.BaseHtmlRenderer;
import com.lorvotor.faces.shared.version.UnificationHelper;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.NavigationHandler;
import javax.faces.component.UIOutput;
import javax.faces.component.UIParameter;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.junit.Test;

/**
 * The script an item's click runs, and what a postback naming an item as the event source does.
 */
public class MenuItemRendererTest extends MenuTestCase {

	/** A request-scoped bean that the items' expressions call. */
	public static class Bean {
		/**
		 * Records the order of listener and action calls, e.g. "[listen save, save]" when the
		 * listener runs first.
		 */
		public List<String> calls = new ArrayList<String>();
		/**
		 * The returned "saved" becomes the outcome that the navigation handler records.
		 */
		public String save() { calls.add("save"); return "saved"; }
		public void listen(ActionEvent event) { calls.add("listen " + event.getComponent().getId()); }
	}

	private Bean bean = new Bean();
	/**
	 * Filled by the navigation handler installed in postback, one entry per outcome.
	 */
	private List<String> outcomes = new ArrayList<String>();

	private void postback(String source) {
		// The standard listener invokes the item's action expression and passes its result to the
		// navigation handler, which is how outcomes get filled.
		application.setActionListener(new com.sun.faces.application.ActionListenerImpl());
		application.setNavigationHandler(new NavigationHandler() {
			public void handleNavigation(FacesContext context, String fromAction, String outcome) {
				outcomes.add(outcome);
			}
		});
		// The form renderer is registered so that the form decodes as submitted: its client id "f"
		// is sent as a request parameter below.
		renderKit.addRenderer("javax.faces.Form", "javax.faces.Form", new com.sun.faces.renderkit.html_basic.FormRenderer());
		form.setRendererType("javax.faces.Form");
		request.setAttribute("bean", bean);
		request.addParameter("f", "f");
		// Names the clicked item by client id, e.g. "f:save"; the other items in the same form
		// must ignore the event.
		request.addParameter(BaseHtmlRenderer.EVENT_SOURCE_PARAMETER, source);
	}

	private HtmlMenuItem commandItem(String id, HtmlMenu menu) {
		HtmlMenuItem item = item(id, id, menu);
		// No parameter types are given, so the action is called with no arguments; the listener
		// takes the ActionEvent.
		item.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(facesContext, "#{bean.save}", null));
		item.setUnifiedActionListener(UnificationHelper.createUnifiedMethodExpression(facesContext, "#{bean.listen}", new Class[] { ActionEvent.class }));
		return item;
	}

	@Test
	public void postbackReachesTheSourceItemsListenerActionAndNavigation() throws Exception {
		HtmlMenu menu = menu("m", "Horizontal");
		commandItem("save", menu);
		commandItem("other", menu);
		postback("f:save");

		facesContext.getViewRoot().processDecodes(facesContext);
		// Decoding only queues the item's event, so nothing has been called yet before Invoke
		// Application.
		assertTrue(bean.calls.isEmpty());
		facesContext.getViewRoot().processApplication(facesContext);
		// Only the source item acted, although "other" has the same expressions; its listener ran
		// before its action.
		assertEquals("[listen save, save]", bean.calls.toString());
		assertEquals("[saved]", outcomes.toString());
	}

	@Test
	public void immediateItemActsInApplyRequestValues() throws Exception {
		// Marking the item immediate makes its event fire during processDecodes, so the test never
		// calls processApplication.
		commandItem("now", menu("m", null)).setImmediate(true);
		postback("f:now");
		facesContext.getViewRoot().processDecodes(facesContext);
		assertEquals("[listen now, save]", bean.calls.toString());
	}

	@Test
	public void literalActionNavigatesByItsOwnText() throws Exception {
		HtmlMenuItem item = item("home", "Home", menu("m", null));
		// A constant method expression returns its own text when invoked, so "home" reaches the
		// navigation handler unchanged.
		item.setUnifiedAction(UnificationHelper.createUnifiedMethodExpression(facesContext, UnificationHelper.createConstantUnifiedMethodExpression("home"), null));
		postback("f:home");
		facesContext.getViewRoot().processDecodes(facesContext);
		facesContext.getViewRoot().processApplication(facesContext);
		assertEquals("[home]", outcomes.toString());
	}

	@Test
	public void checkmarkTogglesAndRadioUnchecksTheRestOfItsGroup() throws Exception {
		HtmlMenu menu = menu("m", null);
		HtmlMenuItemCheckmark[] radios = new HtmlMenuItemCheckmark[3];
		for (int i = 0; i < radios.length; i++) {
			radios[i] = (HtmlMenuItemCheckmark) add(HtmlMenuItemCheckmark.COMPONENT_TYPE, "r" + i, menu);
			radios[i].setRadioButton(true);
			// r0 and r1 share the group "size" and r2 is in "other"; r0 and r2 start checked and
			// r1 starts unchecked.
			radios[i].setGroupName(i < 2 ? "size" : "other");
			radios[i].setChecked(i != 1);
		}
		HtmlMenuItemCheckmark check = (HtmlMenuItemCheckmark) add(HtmlMenuItemCheckmark.COMPONENT_TYPE, "c", menu);
		check.setChecked(true);
		// Clicking r1 checks it and unchecks r0, the other member of its group. r2 in another
		// group and the plain checkmark c stay checked.
		postback("f:r1");
		facesContext.getViewRoot().processDecodes(facesContext);
		assertFalse(radios[0].isChecked());
		assertTrue(radios[1].isChecked());
		assertTrue(radios[2].isChecked());

		assertTrue(check.isChecked());

		// Decoding r1 once more with the same event source unchecks it, so a click toggles the
		// state rather than always setting it.
		new MenuItemCheckmarkRenderer().decode(facesContext, radios[1]);
		assertFalse(radios[1].isChecked());
	}

	@Test
	public void hrefItemNavigatesWithItsParametersAndTarget() throws Exception {
		HtmlMenuItem item = item("link", "Link", menu("m", null));
		item.setHref("/page.jsf");
		item.setTarget("_blank");
		// The value "x y" is expected to appear as x+y in the URL, with "&" written as &amp; and
		// quotes as &quot; inside the HTML attribute.
		String[][] params = { { "a", "1" }, { "b", "x y" } };
		for (int i = 0; i < params.length; i++) {
			UIParameter param = (UIParameter) add(new UIParameter(), "p" + i, item);
			param.setName(params[i][0]);
			param.setValue(params[i][1]);
		}
		String html = render((HtmlMenu) item.getMenu());
		assertTrue(html, html.contains("&quot;ig.navigate('/page.jsf?a=1&amp;b=x+y', '_blank');&quot;"));
	}

	@Test
	public void expandOnDecidesBetweenSubmitNothingAndSmartSubmit() throws Exception {
		HtmlMenu menu = menu("m", null);
		item("hover", "Hover", menu).setExpandOn("mouseOver");
		HtmlMenuItem parent = item("parent", "Parent", menu);
		parent.setExpandOn("leftMouseClick");
		item("child", "Child", parent);
		HtmlMenuItem smart = item("smart", "Smart", menu);
		smart.setExpandOn("leftMouseClick");
		// The list is set as a plain attribute. "out" resolves to the component's client id f:out,
		// while "missing" matches no component and is written as typed; spaces after the commas
		// are dropped.
		smart.getAttributes().put("smartRefreshComponentIds", "out, missing");
		add(new UIOutput(), "out", form);

		String html = render(menu);
		assertTrue(html, html.contains("&quot;f:hover&quot;, &quot;ig.submit('f:hover', null);&quot;"));
		// An item that has children returns false instead of posting, and a leaf under it posts
		// with its own id.
		assertTrue(html.contains("&quot;f:parent&quot;, &quot;return false;&quot;"));
		assertTrue(html.contains("&quot;f:child&quot;, &quot;ig.submit('f:child', null);&quot;"));
		assertTrue(html.contains("&quot;f:smart&quot;, &quot;ig.smartSubmit('f:smart', 'f:out,missing');&quot;"));
	}
}
