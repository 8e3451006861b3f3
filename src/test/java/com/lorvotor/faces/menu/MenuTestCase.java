package com.lorvotor.faces.menu;

import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuItem;

import java.io.IOException;
import java.io.StringWriter;

import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.config.ConfigParser;
import com.sun.faces.renderkit.html_basic.HtmlResponseWriter;
import org.junit.Before;

/**
 * Mock JSF request with the library's faces-config registered and a form "f" in the view.
 */
public abstract class MenuTestCase extends AbstractJsfTestCase {

	protected UIForm form;
	protected StringWriter out;

	@Before
	public void setUp() throws Exception {
		super.setUp();
		new ConfigParser().parse(getClass().getResource("/META-INF/faces-config.xml"));
		request.setPathElements("/app", "/faces", "/page.jsp", null);
		form = (UIForm) add(new UIForm(), "f", facesContext.getViewRoot());
		out = new StringWriter();
		facesContext.setResponseWriter(new HtmlResponseWriter(out, "text/html", "UTF-8"));
	}

	protected UIComponent add(UIComponent component, String id, UIComponent parent) {
		component.setId(id);
		parent.getChildren().add(component);
		return component;
	}

	/** A component of a registered type, added to the parent. */
	protected UIComponent add(String type, String id, UIComponent parent) {
		return add(application.createComponent(type), id, parent);
	}

	protected HtmlMenu menu(String id, String orientation) {
		HtmlMenu menu = (HtmlMenu) add(HtmlMenu.COMPONENT_TYPE, id, form);
		menu.setOrientation(orientation);
		return menu;
	}

	protected HtmlMenuItem item(String id, String label, UIComponent parent) {
		HtmlMenuItem item = (HtmlMenuItem) add(HtmlMenuItem.COMPONENT_TYPE, id, parent);
		item.setValue(label);
		return item;
	}

	/** What the renderer writes after the menu's start tag, which encodeBegin writes once licensed. */
	protected String render(HtmlMenu menu) throws IOException {
		menu.encodeChildren(facesContext);
		menu.encodeEnd(facesContext);
		return out.toString();
	}
}
