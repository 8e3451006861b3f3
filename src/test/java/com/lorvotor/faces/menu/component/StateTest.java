/*
 * Builds a menu holding a client-events child, an item and a checkmark, and sets properties on
 * each of them. It then saves the tree's state and serializes it with Java object streams. The
 * same state is restored into a freshly built tree of the same shape, and every property is read
 * back from the new components. A property that saving or restoring skips, or one whose value
 * cannot be serialized, fails the test.
 */
package com.lorvotor.faces.menu.component;

import static org.junit.Assert.*;

import com.lorvotor.faces.menu.MenuTestCase;
import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.menu.component.html.HtmlMenuItem;
import com.lorvotor.faces.menu.component.html.HtmlMenuItemCheckmark;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.faces.convert.IntegerConverter;

import org.junit.Test;

public class StateTest extends MenuTestCase {

	/**
	 * processRestoreState hands state to the children in the order processSaveState saved it.
	 * tree() must therefore build the same children in the same order on every call, and the test
	 * casts them by index 0, 1 and 2.
	 */
	private HtmlMenu tree() {
		HtmlMenu menu = menu("m", null);
		add(HtmlMenuClientEvents.COMPONENT_TYPE, "ev", menu);
		item("i", null, menu);
		add(HtmlMenuItemCheckmark.COMPONENT_TYPE, "c", menu);
		return menu;
	}

	@Test
	public void savedStateRestoresEveryPropertyIntoTheNextRequestsTree() throws Exception {
		HtmlMenu menu = tree();
		menu.setOrientation("Horizontal");
		menu.setPopup(true);
		menu.setCollapseOn("mouseClickOut");
		menu.setDataKeyName("key");
		menu.setItemStyleClass("row");
		menu.setMenuBarStyleClass("bar");
		menu.setStyle("width:1px");
		HtmlMenuClientEvents events = (HtmlMenuClientEvents) menu.getChildren().get(0);
		events.setInitialize("onInit");
		events.setItemClicked("onClick");
		HtmlMenuItem item = (HtmlMenuItem) menu.getChildren().get(1);
		item.setValue("Open");
		item.setDisabled(true);
		item.setExpandOn("mouseOver");
		item.setIconUrl("i.gif");
		item.setHoverIconUrl("h.gif");
		item.setShortcut("o");
		item.setTooltip("tip");
		// A converter instance is part of the item's state; after restoring, only its type is
		// checked.
		item.setConverter(new IntegerConverter());
		item.setHref("/x");
		item.setTarget("_top");
		item.setHoverStyleClass("hover");
		HtmlMenuItemCheckmark check = (HtmlMenuItemCheckmark) menu.getChildren().get(2);
		check.setChecked(true);
		check.setRadioButton(true);
		check.setGroupName("g");
		check.setStyleClass("checked");

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Going through ObjectOutputStream makes the test fail if any saved value is not
		// Serializable, as it would be when state travels between requests.
		new ObjectOutputStream(bytes).writeObject(menu.processSaveState(facesContext));
		// Clearing the form removes the first menu, so the restored tree is the only component
		// with id "m" and shares no object with the saved components.
		form.getChildren().clear();
		HtmlMenu restored = tree();
		restored.processRestoreState(facesContext, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());

		assertEquals("Horizontal", restored.getOrientation());
		assertTrue(restored.isPopup());
		assertEquals("mouseClickOut", restored.getCollapseOn());
		assertEquals("key", restored.getDataKeyName());
		assertEquals("row", restored.getItemStyleClass());
		assertEquals("bar", restored.getMenuBarStyleClass());
		assertEquals("width:1px", restored.getStyle());
		events = (HtmlMenuClientEvents) restored.getChildren().get(0);
		// getEventsAsList writes each set handler as a quoted name and value pair, initialize
		// before itemClicked.
		assertEquals("\"initialize\", \"onInit\", \"itemClicked\", \"onClick\"", events.getEventsAsList());
		item = (HtmlMenuItem) restored.getChildren().get(1);
		assertEquals("Open", item.getValue());
		assertTrue(item.isDisabled());
		assertEquals("mouseOver", item.getExpandOn());
		assertEquals("i.gif", item.getIconUrl());
		assertEquals("h.gif", item.getHoverIconUrl());
		assertEquals("o", item.getShortcut());
		assertEquals("tip", item.getTooltip());
		assertTrue(item.getConverter() instanceof IntegerConverter);
		assertEquals("/x", item.getHref());
		assertEquals("_top", item.getTarget());
		assertEquals("hover", item.getHoverStyleClass());
		check = (HtmlMenuItemCheckmark) restored.getChildren().get(2);
		assertTrue(check.isChecked());
		assertTrue(check.isRadioButton());
		assertEquals("g", check.getGroupName());
		assertEquals("checked", check.getStyleClass());
	}
}
