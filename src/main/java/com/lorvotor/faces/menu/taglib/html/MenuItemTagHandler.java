/*
 * Configures an HtmlMenuItem from the attributes of its Facelets tag once the component has been
 * created. Each attribute is looked up when the handler is built and kept in a field, which is
 * null when the tag omits it. onComponentCreated then checks each present attribute in turn. It
 * binds the attribute as an EL expression under the matching property name, sets its literal text,
 * or evaluates it against the FaceletContext and sets the result. The action and actionListener
 * attributes become method expressions, and converter becomes either a Converter instance or a
 * bound expression, while createMetaRuleset keeps Facelets' generic attribute rules from applying
 * those two again.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenuItem;
import com.lorvotor.faces.menu.enumeration.MenuEvent;
import com.lorvotor.faces.shared.version.UnificationHelper;
import com.lorvotor.faces.shared.version.UnifiedComponentTag;
import com.lorvotor.faces.shared.version.UnifiedMethodExpression;
import com.lorvotor.faces.shared.version.UnifiedValueExpression;
import com.sun.facelets.FaceletContext;
import com.sun.facelets.tag.MetaRuleset;
import com.sun.facelets.tag.TagAttribute;
import com.sun.facelets.tag.jsf.ComponentConfig;
import com.sun.facelets.tag.jsf.ComponentHandler;

import javax.faces.component.UIComponent;
import javax.faces.convert.Converter;
import javax.faces.model.DataModel;

/**
 * Facelets handler whose tag builds an HtmlMenuItem; the cast at the top of onComponentCreated
 * depends on the tag being mapped to that component type.
 */
public class MenuItemTagHandler extends ComponentHandler {

    // For Facelets platform
    private TagAttribute action = getAttribute("action");
    /**
     * These initializers, like the one for action, run after super(config) has stored the tag, so
     * getAttribute can read it; each field stays null when the tag omits that attribute, and that
     * null is what every check in onComponentCreated tests.
     */
    private TagAttribute actionListener = getAttribute("actionListener");
    private TagAttribute converter = getAttribute("converter");
    private TagAttribute dataKeyName = getAttribute("dataKeyName");
    private TagAttribute dataSource = getAttribute("dataSource");
    private TagAttribute disabled = getAttribute("disabled");
    private TagAttribute hoverIconUrl = getAttribute("hoverIconUrl");
    private TagAttribute hoverStyleClass = getAttribute("hoverStyleClass");
    private TagAttribute href = getAttribute("href");
    private TagAttribute iconUrl = getAttribute("iconUrl");
    private TagAttribute immediate = getAttribute("immediate");
    private TagAttribute shortcut = getAttribute("shortcut");
    private TagAttribute style = getAttribute("style");
    private TagAttribute styleClass = getAttribute("styleClass");
    private TagAttribute target = getAttribute("target");
    private TagAttribute tooltip = getAttribute("tooltip");
    private TagAttribute value = getAttribute("value");
    private TagAttribute expandOn = getAttribute("expandOn");

    /**
     * Only delegates; all attribute handling happens in onComponentCreated and createMetaRuleset.
     */
    public MenuItemTagHandler(ComponentConfig config) {
        super(config);
    }

    //sets the properties with the value expressions (taglib's support general EL)
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        // Throws ClassCastException if the tag is mapped to a component that is not an
        // HtmlMenuItem.
        HtmlMenuItem targetComponent = (HtmlMenuItem) c;

            // Text that isValueExpression accepts becomes a method expression with no parameter
            // types; any other text is first passed through createConstantUnifiedMethodExpression,
            // and that result is what becomes the method expression set as the action.
            if (this.action != null) {
                if (UnifiedComponentTag.isValueExpression(action.getValue())) {
                    UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), action.getValue(), null);
                    targetComponent.setUnifiedAction(expr);
                } else {
                    Object constantExpression = UnificationHelper.createConstantUnifiedMethodExpression(action.getValue());
                    UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), constantExpression, null);
                    targetComponent.setUnifiedAction(expr);
                }
            }

             // Only an EL string is applied here, and the listener method is looked up with a
             // single ActionEvent parameter; plain text sets no listener in this handler.
             if (this.actionListener != null && UnifiedComponentTag.isValueExpression(this.actionListener.getValue())) {

                // The ActionEvent class is loaded by name on first use and kept in the static
                // actionEventClass field, so later items reuse the same Class object.
                Class[] args = new Class[] { (actionEventClass == null ? actionEventClass = classForName("javax.faces.event.ActionEvent") : actionEventClass) };
                 UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(),this.actionListener.getValue(), args);
                 targetComponent.setUnifiedActionListener(expr);

            }


            // A converter id given as plain text becomes a Converter created by the Application.
            // An EL string is parsed first: if the parsed expression is literal, its expression
            // string is used as the converter id, and otherwise the expression is bound to the
            // converter property for later evaluation.
            if (this.converter != null) {
                if (UnifiedComponentTag.isValueExpression(this.converter.getValue())) {
                    UnifiedValueExpression valueExpr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.converter.getValue());
                    if (valueExpr.isLiteral()) {
                        String expressionString = valueExpr.getExpressionString();
                        Converter converterInstance = ctx.getFacesContext().getApplication().createConverter(expressionString);
                        targetComponent.setConverter(converterInstance);
                    } else {
                        targetComponent.setUnifiedValueExpression("converter", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.converter.getValue()));
                    }
                } else {
                    Converter converterInstance = ctx.getFacesContext().getApplication().createConverter(this.converter.getValue());
                    targetComponent.setConverter(converterInstance);
                }
            }

            // Same three-way pattern as most attributes below: text accepted by isValueExpression
            // is bound as a value expression under the property name; otherwise a literal
            // attribute sets its text directly, and a non-literal one is evaluated with
            // getObject(ctx) and type-checked before being set.
            if (this.dataKeyName != null) {

                if (UnifiedComponentTag.isValueExpression(this.dataKeyName.getValue())) {
                    targetComponent.setUnifiedValueExpression("dataKeyName", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.dataKeyName.getValue()) );
                } else {
                   if (this.dataKeyName.isLiteral()) {
                       targetComponent.setDataKeyName(this.dataKeyName.getValue());
                   }
                   else {
                      Object resolved = this.dataKeyName.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setDataKeyName((String) resolved);
                       }
                       else
                       {                     
                           // Reached when the evaluated result is not a String; the attribute is
                           // evaluated a second time and cast, so a null result sets a null key
                           // name and any other type fails the cast.
                           targetComponent.setDataKeyName((String)this.dataKeyName.getObject( ctx ));
                       }

                   }
                }
            }

            // Unlike the other attributes, dataSource has no literal branch, so plain text that
            // isValueExpression rejects and the tag marks literal sets nothing.
            if (this.dataSource != null) {

                if (UnifiedComponentTag.isValueExpression(this.dataSource.getValue())) {
                    targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.dataSource.getValue()));
                } else {
                   if (!this.dataSource.isLiteral()) {
                      Object resolved = this.dataSource.getObject(ctx);
                        {
                           // After evaluation, a null result and any type other than String or
                           // DataModel are ignored. A String is used only if it is itself an EL
                           // expression, which is then bound in place of the original attribute,
                           // and a DataModel is set directly on the component.
                           if (resolved != null)
                           {
                               if (resolved instanceof String )
                               {
                                   if (UnifiedComponentTag.isValueExpression(resolved)) {
                                       targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), resolved));
                                   }
                               }
                               else if ( resolved instanceof DataModel) {
                                   targetComponent.setDataSource( (DataModel)resolved);
                               }
                           }
                           
                        }
                   }
                }
            }



            // disabled is parsed with Boolean.valueOf, which yields true only for "true" in any
            // letter case, so "TRUE" gives true while "yes" or "1" gives false.
            if (this.disabled != null) {

                if (UnifiedComponentTag.isValueExpression(this.disabled.getValue())) {
                    targetComponent.setUnifiedValueExpression("disabled", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.disabled.getValue()) );
                } else {
                   if (this.disabled.isLiteral()) {
                       targetComponent.setDisabled(Boolean.valueOf(this.disabled.getValue()));
                   }
                   else {
                      Object resolved = this.disabled.getObject(ctx);
                      // An evaluated Boolean is used as is; otherwise the attribute is evaluated
                      // again and cast to String before parsing, and a null result parses to
                      // false.
                      if (resolved instanceof Boolean)
                       {
                           targetComponent.setDisabled((Boolean) resolved);
                       }
                       else
                       {
                           targetComponent.setDisabled(Boolean.valueOf((String)this.disabled.getObject( ctx )));
                       }
                   }
                }
            }

            if (this.hoverIconUrl != null) {

                if (UnifiedComponentTag.isValueExpression(this.hoverIconUrl.getValue())) {
                    targetComponent.setUnifiedValueExpression("hoverIconUrl", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.hoverIconUrl.getValue()) );
                } else {
                   if (this.hoverIconUrl.isLiteral()) {
                       targetComponent.setHoverIconUrl(this.hoverIconUrl.getValue());
                   }
                   else {
                      Object resolved = this.hoverIconUrl.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setHoverIconUrl((String) resolved);
                       }
                       else
                       {
                           // A non-String evaluation result is discarded and the raw attribute
                           // text is set instead, so the property receives the unevaluated
                           // expression string; hoverStyleClass, iconUrl, style and styleClass use
                           // this same fallback.
                           targetComponent.setHoverIconUrl(this.hoverIconUrl.getValue());
                       }

                   }
                }
            }

            if (this.hoverStyleClass != null) {

                if (UnifiedComponentTag.isValueExpression(this.hoverStyleClass.getValue())) {
                    targetComponent.setUnifiedValueExpression("hoverStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.hoverStyleClass.getValue()) );
                } else {
                   if (this.hoverStyleClass.isLiteral()) {
                       targetComponent.setHoverStyleClass(this.hoverStyleClass.getValue());
                   }
                   else {
                      Object resolved = this.hoverStyleClass.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setHoverStyleClass((String) resolved);
                       }
                       else
                       {
                           targetComponent.setHoverStyleClass(this.hoverStyleClass.getValue());
                       }

                   }
                }

            }

            if (this.href != null) {

                if (UnifiedComponentTag.isValueExpression(this.href.getValue())) {
                    targetComponent.setUnifiedValueExpression("href", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.href.getValue()) );
                } else {
                   if (this.href.isLiteral()) {
                       targetComponent.setHref(this.href.getValue());
                   }
                   else {
                      Object resolved = this.href.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setHref((String) resolved);
                       }
                       else
                       {
                           // href falls back by evaluating the attribute again and casting the
                           // result, so a null result clears href; shortcut, target and tooltip
                           // below use this same fallback.
                           targetComponent.setHref((String)this.href.getObject( ctx ));
                       }

                   }
                }

            }

            if (this.iconUrl != null) {

                if (UnifiedComponentTag.isValueExpression(this.iconUrl.getValue())) {
                    targetComponent.setUnifiedValueExpression("iconUrl", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.iconUrl.getValue()) );
                } else {
                   if (this.iconUrl.isLiteral()) {
                       targetComponent.setIconUrl(this.iconUrl.getValue());
                   }
                   else {
                      Object resolved = this.iconUrl.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setIconUrl((String) resolved);
                       }
                       else
                       {
                           targetComponent.setIconUrl(this.iconUrl.getValue());
                       }

                   }
                }

            }

            // immediate follows the same Boolean.valueOf parsing as disabled for literal text and
            // evaluated Strings.
            if (this.immediate != null) {

                if (UnifiedComponentTag.isValueExpression(this.immediate.getValue())) {
                    targetComponent.setUnifiedValueExpression("immediate", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.immediate.getValue()) );
                } else {
                   if (this.immediate.isLiteral()) {
                       targetComponent.setImmediate(Boolean.valueOf(this.immediate.getValue()));
                   }
                   else {
                      Object resolved = this.immediate.getObject(ctx);
                      if (resolved instanceof Boolean)
                       {
                           targetComponent.setImmediate((Boolean) resolved);
                       }
                       else
                       {                     
                           // When the evaluated result is not a Boolean, the raw attribute text is
                           // parsed rather than its value, so unless that text is "true" in some
                           // letter case the result is false.
                           targetComponent.setImmediate(Boolean.valueOf(this.immediate.getValue()));
                       }

                   }
                }
            }

            if (this.shortcut != null) {

                if (UnifiedComponentTag.isValueExpression(this.shortcut.getValue())) {
                    targetComponent.setUnifiedValueExpression("shortcut", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.shortcut.getValue()) );
                } else {
                   if (this.shortcut.isLiteral()) {
                       targetComponent.setShortcut(this.shortcut.getValue());
                   }
                   else {
                      Object resolved = this.shortcut.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setShortcut((String) resolved);
                       }
                       else
                       {                     
                           targetComponent.setShortcut((String)this.shortcut.getObject( ctx ));
                       }

                   }
                }

            }

            if (this.style != null) {

                if (UnifiedComponentTag.isValueExpression(this.style.getValue())) {
                    targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.style.getValue()) );
                } else {
                   if (this.style.isLiteral()) {
                       targetComponent.setStyle(this.style.getValue());
                   }
                   else {
                      Object resolved = this.style.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setStyle((String) resolved);
                       }
                       else
                       {                     
                           targetComponent.setStyle(this.style.getValue());
                       }
                   }
                }
            }

            if (this.styleClass != null) {

                if (UnifiedComponentTag.isValueExpression(this.styleClass.getValue())) {
                    targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.styleClass.getValue()) );
                } else {
                   if (this.styleClass.isLiteral()) {
                       targetComponent.setStyleClass(this.styleClass.getValue());
                   }
                   else {
                      Object resolved = this.styleClass.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setStyleClass((String) resolved);
                       }
                       else
                       {                     
                           targetComponent.setStyleClass(this.styleClass.getValue());
                       }

                   }
                }
            }

            if (this.target != null) {

                if (UnifiedComponentTag.isValueExpression(this.target.getValue())) {
                    targetComponent.setUnifiedValueExpression("target", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.target.getValue()) );
                } else {
                   if (this.target.isLiteral()) {
                       targetComponent.setTarget(this.target.getValue());
                   }
                   else {
                      Object resolved = this.target.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setTarget((String) resolved);
                       }
                       else
                       {
                           targetComponent.setTarget((String)this.target.getObject( ctx ));
                       }

                   }
                }
            }

            if (this.tooltip != null) {

                if (UnifiedComponentTag.isValueExpression(this.tooltip.getValue())) {
                    targetComponent.setUnifiedValueExpression("tooltip", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.tooltip.getValue()) );
                } else {
                   if (this.tooltip.isLiteral()) {
                       targetComponent.setTooltip(this.tooltip.getValue());
                   }
                   else {
                      Object resolved = this.tooltip.getObject(ctx);
                      if (resolved instanceof String)
                       {
                           targetComponent.setTooltip((String) resolved);
                       }
                       else
                       {
                           targetComponent.setTooltip((String)this.tooltip.getObject( ctx ));
                       }
                   }
                }
            }

            // value takes no type check: literal text is set as a String, and an evaluated result
            // is set as whatever object it is, including null.
            if (this.value != null) {

                if (UnifiedComponentTag.isValueExpression(this.value.getValue())) {
                    targetComponent.setUnifiedValueExpression("value", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.value.getValue()) );
                } else {
                   if (this.value.isLiteral()) {
                       targetComponent.setValue(this.value.getValue());
                   }
                   else {
                      targetComponent.setValue(this.value.getObject(ctx));
                   }
                }
            }

            if (this.expandOn != null) {

                if (UnifiedComponentTag.isValueExpression(this.expandOn.getValue())) {
                    targetComponent.setUnifiedValueExpression("expandOn", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.expandOn.getValue()) );
                } else {
                   if (this.expandOn.isLiteral()) {
                       targetComponent.setExpandOn(this.expandOn.getValue());
                   }
                   else {
                      Object resolved = this.expandOn.getObject(ctx);
                      // An evaluated MenuEvent constant is stored by its enum name, so the
                      // component receives a String in every branch; any other result is evaluated
                      // again and cast to String.
                      if (resolved instanceof MenuEvent)
                       {
                           targetComponent.setExpandOn(((MenuEvent) resolved).name());
                       }
                       else
                       {
                           targetComponent.setExpandOn((String)this.expandOn.getObject( ctx ));
                       }

                   }
                }
            }

    }


    /**
     * Shared by every instance of this handler; it is filled the first time an EL actionListener
     * is applied.
     */
    static Class actionEventClass;
    static Class classForName(String className)
    {
      try
      {
        // Class.forName resolves the name through the class loader that loaded this handler.
        return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
        // A missing class becomes an unchecked NoClassDefFoundError that carries the original
        // exception as its cause, so callers need no try/catch.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    }

    /**
     * onComponentCreated applies actionListener and converter itself; left to Facelets' own rules
     * as well, the listener would be added twice and a converter id would not become a Converter.
     */
    protected MetaRuleset createMetaRuleset(Class type) {
        // All other attributes still pass through the inherited rules, which match attribute names
        // to HtmlMenuItem properties in addition to the handling in onComponentCreated.
        return super.createMetaRuleset(type).ignore("actionListener").ignore("converter");
    }

}
