/*
 * Configures a menu component from Facelets tag attributes. The handler looks up twelve attributes
 * when it is constructed, and onComponentCreated copies each one that is present onto the new
 * HtmlMenu. Most attributes go through the same three-way choice: bind an expression, set the
 * literal text, or evaluate the attribute and convert the result to the setter's type. dataSource
 * is handled on its own, since it accepts either an expression or a DataModel object.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenu;
import com.lorvotor.faces.menu.enumeration.MenuEvent;
import com.lorvotor.faces.shared.enumeration.Orientation;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;
import javax.faces.model.DataModel;

/**
 * Tag handler that maps menu tag attributes onto HtmlMenu properties, with one field and one block
 * in onComponentCreated for each attribute.
 */
public class MenuTagHandler extends ComponentHandler {
	/**
	 * Field initializers run after super(config) has stored the tag configuration, so getAttribute
	 * can read it here; each field is null when the tag omits that attribute.
	 */
	private TagAttribute dataKeyName = getAttribute("dataKeyName");
	private	TagAttribute dataSource = getAttribute("dataSource");
	private	TagAttribute itemHoverStyleClass = getAttribute("itemHoverStyleClass");
	private	TagAttribute itemStyleClass = getAttribute("itemStyleClass");
	private	TagAttribute menuBarItemHoverStyleClass = getAttribute("menuBarItemHoverStyleClass");
	private	TagAttribute menuBarItemStyleClass = getAttribute("menuBarItemStyleClass");
	private	TagAttribute menuBarStyleClass = getAttribute("menuBarStyleClass");
	private	TagAttribute orientation = getAttribute("orientation");
	private	TagAttribute popup = getAttribute("popup");
	private	TagAttribute style = getAttribute("style");
	private	TagAttribute styleClass = getAttribute("styleClass");
	private	TagAttribute collapseOn = getAttribute("collapseOn");

	/**
	 * Only passes the configuration to ComponentHandler; all attribute lookups happen in the field
	 * initializers that run right after.
	 */
	public MenuTagHandler(ComponentConfig config) {
		super(config);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
		// The component built for this tag must be an HtmlMenu, otherwise this cast throws a
		// ClassCastException before any property is set.
		HtmlMenu targetComponent = (HtmlMenu)c;
		// A null field means the attribute was not written on the tag, so the component keeps its
		// own default for that property.
		if (this.dataKeyName != null) {
			// Checking for an expression first means expression text is stored as a binding under
			// the property name rather than being passed to the setter as plain text.
			if (UnifiedComponentTag.isValueExpression(this.dataKeyName.getValue())) {
				targetComponent.setUnifiedValueExpression("dataKeyName", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.dataKeyName.getValue()));
			} else if (this.dataKeyName.isLiteral()){
				targetComponent.setDataKeyName(this.dataKeyName.getValue());
			} else {
				// A non-literal attribute is evaluated against the current FaceletContext, and the
				// String result is used as the key name.
				Object o = this.dataKeyName.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setDataKeyName((String) o);
				}
				else
				{
					targetComponent.setDataKeyName((String)this.dataKeyName.getObject(ctx));
				}
			}
		}
		// dataSource has only two paths: an expression binding, or an evaluated object; a literal
		// dataSource attribute sets nothing.
		if (this.dataSource != null) {
			if (UnifiedComponentTag.isValueExpression(this.dataSource.getValue())) {
				targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.dataSource.getValue()));
			} else if(!this.dataSource.isLiteral()) {
				// The attribute is evaluated once here, and the result decides whether the
				// component gets a binding or a model object.
				Object ref = this.dataSource.getObject(ctx);
				// A null evaluation result leaves dataSource unset.
				if (ref != null)
					if (ref instanceof String) {
						// An evaluated String is bound only when it is itself an expression; any
						// other string is dropped.
						if (UnifiedComponentTag.isValueExpression(ref)) {
							targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), ref));
						}
					} else if (ref instanceof DataModel) {
						// A DataModel result is handed straight to the component, so the menu
						// reads its items from that model instance.
						targetComponent.setDataSource((DataModel)ref);
					}
			}
		}
		// This block and the style-class blocks below share one pattern, and each writes to its
		// own property.
		if (this.itemHoverStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(this.itemHoverStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression("itemHoverStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.itemHoverStyleClass.getValue()));
			} else if (this.itemHoverStyleClass.isLiteral()){
				targetComponent.setItemHoverStyleClass(this.itemHoverStyleClass.getValue());
			} else {
				// The attribute is evaluated, and a String result is used directly.
				Object o = this.itemHoverStyleClass.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setItemHoverStyleClass((String) o);
				}
				else
				{
					// When the evaluated object is not a String, including null, the attribute's
					// raw source text is used instead of the evaluated value.
					targetComponent.setItemHoverStyleClass(this.itemHoverStyleClass.getValue());
				}
			}
		}
		if (this.itemStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(this.itemStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression("itemStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.itemStyleClass.getValue()));
			} else if (this.itemStyleClass.isLiteral()){
				targetComponent.setItemStyleClass(this.itemStyleClass.getValue());
			} else {
				Object o = this.itemStyleClass.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setItemStyleClass((String) o);
				}
				else
				{
					targetComponent.setItemStyleClass(this.itemStyleClass.getValue());
				}
			}
		}
		if (this.menuBarItemHoverStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(this.menuBarItemHoverStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression("menuBarItemHoverStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.menuBarItemHoverStyleClass.getValue()));
			} else if (this.menuBarItemHoverStyleClass.isLiteral()){
				targetComponent.setMenuBarItemHoverStyleClass(this.menuBarItemHoverStyleClass.getValue());
			} else {
				Object o = this.menuBarItemHoverStyleClass.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setMenuBarItemHoverStyleClass((String) o);
				}
				else
				{
					targetComponent.setMenuBarItemHoverStyleClass(this.menuBarItemHoverStyleClass.getValue());
				}
			}
		}
		if (this.menuBarItemStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(this.menuBarItemStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression("menuBarItemStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.menuBarItemStyleClass.getValue()));
			} else if (this.menuBarItemStyleClass.isLiteral()){
				targetComponent.setMenuBarItemStyleClass(this.menuBarItemStyleClass.getValue());
			} else {
				Object o = this.menuBarItemStyleClass.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setMenuBarItemStyleClass((String) o);
				}
				else
				{
					targetComponent.setMenuBarItemStyleClass(this.menuBarItemStyleClass.getValue());
				}
			}
		}
		if (this.menuBarStyleClass != null) {
			if (UnifiedComponentTag.isValueExpression(this.menuBarStyleClass.getValue())) {
				targetComponent.setUnifiedValueExpression("menuBarStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.menuBarStyleClass.getValue()));
			} else if (this.menuBarStyleClass.isLiteral()){
				targetComponent.setMenuBarStyleClass(this.menuBarStyleClass.getValue());
			} else {
				Object o = this.menuBarStyleClass.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setMenuBarStyleClass((String) o);
				}
				else
				{
					targetComponent.setMenuBarStyleClass(this.menuBarStyleClass.getValue());
				}
			}
		}
		// orientation is a String property on the component, so enum values are converted to their
		// constant name before being set.
		if (this.orientation != null) {
			if (UnifiedComponentTag.isValueExpression(this.orientation.getValue())) {
				targetComponent.setUnifiedValueExpression("orientation", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.orientation.getValue()));
			} else if (this.orientation.isLiteral()){
				targetComponent.setOrientation(this.orientation.getValue());
			} else {
				Object o = this.orientation.getObject(ctx);
				// An Orientation result is stored through name(), so the component receives the
				// same text a literal attribute would give it.
				if (o instanceof Orientation) {
					targetComponent.setOrientation(((Orientation) o).name());
				}
				else
				{
					targetComponent.setOrientation((String)this.orientation.getObject(ctx));
				}
			}
		}
		if (this.popup != null) {
			if (UnifiedComponentTag.isValueExpression(this.popup.getValue())) {
				targetComponent.setUnifiedValueExpression("popup", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.popup.getValue()));
			} else if (this.popup.isLiteral()){
				// Boolean.valueOf yields true only for the text true, ignoring case; for example,
				// popup="yes" gives false.
				targetComponent.setPopup(Boolean.valueOf(this.popup.getValue()));
			} else {
				Object o = this.popup.getObject(ctx);
				// A Boolean result from evaluation is passed through unchanged, so no text parsing
				// is needed.
				if (o instanceof Boolean) {
					targetComponent.setPopup((Boolean) o);
				}
				else
				{
					// A non-Boolean result is re-evaluated and cast to String before parsing; a
					// null result parses to false.
					targetComponent.setPopup(Boolean.valueOf((String)this.popup.getObject(ctx)));
				}
			}
		}
		if (this.style != null) {
			if (UnifiedComponentTag.isValueExpression(this.style.getValue())) {
				targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.style.getValue()));
			} else if (this.style.isLiteral()){
				targetComponent.setStyle(this.style.getValue());
			} else {
				Object o = this.style.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setStyle((String) o);
				}
				else
				{
					targetComponent.setStyle(this.style.getValue());
				}
			}
		}
		if (this.styleClass != null) {
			if (UnifiedComponentTag.isValueExpression(this.styleClass.getValue())) {
				targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.styleClass.getValue()));
			} else if (this.styleClass.isLiteral()){
				targetComponent.setStyleClass(this.styleClass.getValue());
			} else {
				Object o = this.styleClass.getObject(ctx);
				if (o instanceof String) {
					targetComponent.setStyleClass((String) o);
				}
				else
				{
					targetComponent.setStyleClass(this.styleClass.getValue());
				}
			}
		}
		// collapseOn follows the orientation pattern, storing MenuEvent enum results by constant
		// name.
		if (this.collapseOn != null) {
			if (UnifiedComponentTag.isValueExpression(this.collapseOn.getValue())) {
				targetComponent.setUnifiedValueExpression("collapseOn", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.collapseOn.getValue()));
			} else if (this.collapseOn.isLiteral()){
				targetComponent.setCollapseOn(this.collapseOn.getValue());
			} else {
				Object o = this.collapseOn.getObject(ctx);
				// The enum constant's name() is what the component receives, which matches the
				// form a literal attribute would supply.
				if (o instanceof MenuEvent) {
					targetComponent.setCollapseOn(((MenuEvent) o).name());
				}
				else
				{
					// A result that is not a MenuEvent is re-evaluated and cast to String, so a
					// null result sets collapseOn to null.
					targetComponent.setCollapseOn((String)this.collapseOn.getObject(ctx));
				}
			}
		}
	}
}
