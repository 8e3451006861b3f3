/*
 * Applies the Facelets page /menu-page.xhtml to the form and checks the component tree it builds
 * through the library's tag handlers. The bean exposes public fields through getters, so changing
 * a field after the build shows how each attribute was stored. An attribute bound with #{} follows
 * the change, one evaluated with ${} keeps its first value, and a literal is stored as written.
 */
package com.lorvotor.faces.menu.taglib.html;

import static org.junit.Assert.*;

import com.lorvotor.faces.menu.MenuTestCase;
import com.lorvotor.faces.menu.component.MenuItemSeparator;
import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.component.html.HtmlMenuClientEvents;
import com.lorvotor.faces.menu.component.html.HtmlMenuItem;
import com.lorvotor.faces.menu.component.html.HtmlMenuItemCheckmark;
import com.lorvotor.faces.menu.enumeration.MenuEvent;
import com.lorvotor.faces.shared.enumeration.Orientation;
import com.sun.facelets.compiler.Compiler;
import com.sun.facelets.compiler.SAXCompiler;
import com.sun.facelets.impl.DefaultFaceletFactory;
import com.sun.facelets.impl.DefaultResourceResolver;

import javax.faces.component.UIParameter;
import javax.faces.convert.IntegerConverter;
import javax.faces.event.ActionEvent;
import javax.faces.model.ArrayDataModel;
import javax.faces.model.DataModel;

import org.junit.Test;

/**
 * A Facelets page with every tag builds the component tree through the library's taglib.
 */
public class FaceletsTagHandlerTest extends MenuTestCase {

	public static class Bean {
		/**
		 * Typed as Object so that the enum constant itself reaches the tag handler, which stores
		 * its name.
		 */
		public Object orientation = Orientation.HORIZONTAL;
		public Object expand = MenuEvent.LEFTMOUSECLICK;
		public String css = "row";
		public String label = "File";
		public boolean radio = true;
		public String handler = "onClick";
		/**
		 * Set to null after the build to show that the components keep the data source they were
		 * given.
		 */
		public DataModel model = new ArrayDataModel(new Object[] { "a" });
		/**
		 * Counts calls to listen, which the item's bound listener expression reaches.
		 */
		public int listened;
		public Object getOrientation() { return orientation; }
		public Object getExpand() { return expand; }
		public String getCss() { return css; }
		public String getLabel() { return label; }
		public boolean isRadio() { return radio; }
		public String getHandler() { return handler; }
		public DataModel getModel() { return model; }
		public void listen(ActionEvent event) { listened++; }
	}

	@Test
	public void pageBuildsTheMenuTreeWithLiteralsBoundAndEvaluatedValues() throws Exception {
		Bean bean = new Bean();
		request.setAttribute("bean", bean);
		Compiler compiler = new SAXCompiler();
		// Registers the converter id "int" and the UIParameter type with the mock application, so
		// the tree can hold an IntegerConverter and a UIParameter.
		application.addConverter("int", IntegerConverter.class.getName());
		application.addComponent(UIParameter.COMPONENT_TYPE, UIParameter.class.getName());
		new DefaultFaceletFactory(compiler, new DefaultResourceResolver())
			.getFacelet(getClass().getResource("/menu-page.xhtml")).apply(facesContext, form);

		HtmlMenu menu = (HtmlMenu) form.findComponent("m");
		HtmlMenuClientEvents events = (HtmlMenuClientEvents) menu.getChildren().get(0);
		HtmlMenuItem file = (HtmlMenuItem) menu.getChildren().get(1);
		HtmlMenuItem help = (HtmlMenuItem) menu.getChildren().get(2);
		assertTrue(file.getChildren().get(0) instanceof UIParameter);
		assertTrue(file.getChildren().get(1) instanceof MenuItemSeparator);
		HtmlMenuItemCheckmark check = (HtmlMenuItemCheckmark) file.getChildren().get(2);
		// The checkmark's renderer type is set by the library's tag, not chosen per page.
		assertEquals("com.lorvotor.faces.menu.MenuItemCheckmarkRenderer", check.getRendererType());

		// literals
		assertEquals("mouseClickOut", menu.getCollapseOn());
		assertEquals("onInit", events.getInitialize());
		assertTrue(check.isChecked());
		assertTrue(check.isDisabled());
		assertEquals("g", check.getGroupName());
		// A literal action invokes to its own text, here "save".
		assertEquals("save", file.getActionExpression().invoke(facesContext.getELContext(), null));
		assertTrue(file.getConverter() instanceof IntegerConverter);

		// #{} expressions stay bound
		assertEquals("row", menu.getItemStyleClass());
		assertEquals("File", file.getValue());
		assertTrue(check.isRadioButton());
		assertEquals("onClick", events.getItemClicked());
		assertEquals("leftMouseClick", help.getExpandOn());
		// Changing the fields that the #{} attributes read must change the values read back below,
		// with no rebuild of the tree.
		bean.css = "line";
		bean.label = "Datei";
		bean.radio = false;
		assertEquals("line", menu.getItemStyleClass());
		assertEquals("Datei", file.getValue());
		assertFalse(check.isRadioButton());
		assertEquals(1, file.getActionListeners().length);
		// One listener is attached, and firing it reaches bean.listen through the bound
		// expression.
		file.getActionListeners()[0].processAction(new ActionEvent(file));
		assertEquals(1, bean.listened);

		// ${} expressions are evaluated once; enums are stored by their names
		bean.orientation = Orientation.VERTICAL;
		bean.expand = MenuEvent.MOUSEOVER;
		bean.model = null;
		// The values stay as they were when the page was applied: the enum's name "Horizontal" for
		// HORIZONTAL, and "mouseOver" for help although the bean now holds MOUSEOVER for the other
		// item.
		assertEquals("Horizontal", menu.getOrientation());
		assertEquals("leftMouseClick", file.getExpandOn());
		assertEquals("mouseOver", help.getExpandOn());
		assertNotNull(menu.getDataSource());
		assertNotNull(file.getDataSource());
		assertNotNull(check.getDataSource());
	}
}
