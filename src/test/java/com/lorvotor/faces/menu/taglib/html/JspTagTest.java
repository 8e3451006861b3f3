/*
 * Calls the JSP tag classes' setProperties with ValueExpressions created the way a JSP 2.1
 * container creates them, and checks the component each tag fills. Text without #{} becomes a
 * literal expression whose value is coerced to the declared type. A #{} expression stays on the
 * component as a value binding, as getValueExpression shows. Each tag is given a page context
 * through tag before its setters are called.
 */
package com.lorvotor.faces.menu.taglib.html;

import static org.junit.Assert.*;

import com.lorvotor.faces.menu.MenuTestCase;
import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.menu.component.html.HtmlMenuItem;
import com.lorvotor.faces.menu.component.html.HtmlMenuItemCheckmark;
import com.lorvotor.faces.shared.enumeration.Orientation;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.event.ActionEvent;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/**
 * The JSP tags' setProperties with the deferred values that a JSP 2.1 container hands them.
 */
public class JspTagTest extends MenuTestCase {

	public static class Bean {
		public int listened;
		public Orientation getOrientation() { return Orientation.HORIZONTAL; }
		public String getLabel() { return "Edit"; }
		public boolean isOn() { return true; }
		public void listen(ActionEvent event) { listened++; }
	}

	/**
	 * Builds the deferred expressions directly from the expression factory, standing in for the
	 * container's own parsing of the tag attributes.
	 */
	private final ExpressionFactory factory = new com.sun.el.ExpressionFactoryImpl();

	/** A tag as the JSP page hands it over: with its page context. */
	private <T extends UnifiedComponentTag> T tag(T tag) {
		// The tag's page context is built on the test's mock servlet context and request.
		tag.setPageContext(new MockPageContext(servletContext, request));
		return tag;
	}

	private ValueExpression deferred(String text, Class type) {
		// Literal text becomes a literal expression whose value is the text coerced to type, e.g.
		// "TRUE" with boolean.class gives true.
		return factory.createValueExpression(facesContext.getELContext(), text, type);
	}

	@Test
	public void tagsSetLiteralsAndBindExpressions() throws Exception {
		Bean bean = new Bean();
		request.setAttribute("bean", bean);

		MenuTag menuTag = tag(new MenuTag());
		menuTag.setOrientation(deferred("#{bean.orientation}", String.class));
		menuTag.setPopup(deferred("TRUE", boolean.class));
		menuTag.setCollapseOn(deferred("mouseHoverOut", String.class));
		HtmlMenu menu = menu("m", null);
		menuTag.setProperties(menu);
		// The orientation stays bound and reads the enum through it, giving its name "Horizontal".
		assertNotNull(menu.getValueExpression("orientation"));
		assertEquals("Horizontal", menu.getOrientation());
		assertTrue(menu.isPopup());
		assertEquals("mouseHoverOut", menu.getCollapseOn());

		MenuItemTag itemTag = tag(new MenuItemTag());
		itemTag.setValue(deferred("#{bean.label}", Object.class));
		itemTag.setDisabled(deferred("true", boolean.class));
		itemTag.setImmediate(deferred("#{bean.on}", boolean.class));
		// A literal action becomes a method expression that returns its own text when invoked.
		itemTag.setAction(deferred("save", Object.class));
		itemTag.setActionListener(deferred("#{bean.listen}", Object.class));
		itemTag.setExpandOn(deferred("mouseOver", String.class));
		HtmlMenuItem item = item("i", null, menu);
		itemTag.setProperties(item);
		assertEquals("Edit", item.getValue());
		assertNotNull(item.getValueExpression("value"));
		assertTrue(item.isDisabled());
		// immediate is bound to bean.on, which returns true.
		assertTrue(item.isImmediate());
		assertEquals("save", item.getActionExpression().invoke(facesContext.getELContext(), null));
		item.getActionListeners()[0].processAction(new ActionEvent(item));
		assertEquals(1, bean.listened);
		assertEquals("mouseOver", item.getExpandOn());

		MenuItemCheckmarkTag checkTag = tag(new MenuItemCheckmarkTag());
		checkTag.setChecked(deferred("true", boolean.class));
		checkTag.setRadioButton(deferred("#{bean.on}", boolean.class));
		checkTag.setGroupName(deferred("g", String.class));
		HtmlMenuItemCheckmark check = (HtmlMenuItemCheckmark) add(HtmlMenuItemCheckmark.COMPONENT_TYPE, "c", menu);
		checkTag.setProperties(check);
		assertTrue(check.isChecked());
		assertTrue(check.isRadioButton());
		// radioButton stays bound to #{bean.on}, while checked was stored from the literal "true".
		assertNotNull(check.getValueExpression("radioButton"));
		assertEquals("g", check.getGroupName());

		MenuClientEventsTag eventsTag = tag(new MenuClientEventsTag());
		eventsTag.setInitialize(deferred("onInit", String.class));
		eventsTag.setItemClicked(deferred("#{bean.label}", String.class));
		HtmlMenuClientEvents events = (HtmlMenuClientEvents) add(HtmlMenuClientEvents.COMPONENT_TYPE, "ev", menu);
		eventsTag.setProperties(events);
		// itemClicked is bound to bean.label, so its handler name reads "Edit" in the event list.
		assertEquals("\"initialize\", \"onInit\", \"itemClicked\", \"Edit\"", events.getEventsAsList());
	}
}
