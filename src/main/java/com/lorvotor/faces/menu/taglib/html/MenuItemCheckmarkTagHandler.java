/*
 * Copies the attributes of a Facelets tag onto a newly created HtmlMenuItemCheckmark component.
 * Each attribute is looked up once into a TagAttribute field, and onComponentCreated then handles
 * each attribute that is present. An expression string is stored on the component as a unified
 * value or method expression for later evaluation, while a literal or an evaluated result goes
 * straight through the matching setter. createMetaRuleset keeps Facelets' own property rules away
 * from actionListener and converter, so only onComponentCreated applies them. The ActionEvent
 * class used as the listener's parameter type is loaded once through loadClass and cached in a
 * static field shared by all instances.
 */
package com.lorvotor.faces.menu.taglib.html;

import com.lorvotor.faces.menu.component.html.HtmlMenuItemCheckmark;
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

public class MenuItemCheckmarkTagHandler extends ComponentHandler {

    /**
     * Field initializers run after super(config) has stored the tag, so getAttribute can read it
     * here. A field stays null when the tag omits that attribute, and that null is what each check
     * in onComponentCreated tests.
     */
    private TagAttribute action = getAttribute("action"); 
    private TagAttribute actionListener = getAttribute("actionListener"); 
    private TagAttribute checked = getAttribute("checked"); 
    private TagAttribute converter = getAttribute("converter"); 
    private TagAttribute dataKeyName = getAttribute("dataKeyName"); 
    private TagAttribute dataSource = getAttribute("dataSource"); 
    private TagAttribute disabled = getAttribute("disabled"); 
    private TagAttribute groupName = getAttribute("groupName"); 
    private TagAttribute hoverIconUrl = getAttribute("hoverIconUrl"); 
    private TagAttribute hoverStyleClass = getAttribute("hoverStyleClass"); 
    private TagAttribute href = getAttribute("href"); 
    private TagAttribute iconUrl = getAttribute("iconUrl"); 
    private TagAttribute immediate = getAttribute("immediate"); 
    private TagAttribute radioButton = getAttribute("radioButton"); 
    private TagAttribute shortcut = getAttribute("shortcut"); 
    private TagAttribute style = getAttribute("style"); 
    private TagAttribute styleClass = getAttribute("styleClass"); 
    private TagAttribute target = getAttribute("target"); 
    private TagAttribute tooltip = getAttribute("tooltip"); 
    private TagAttribute value = getAttribute("value"); 
    
    
    /**
     * The attribute lookups in the field initializers depend on this config reaching the
     * superclass before they run.
     */
    public MenuItemCheckmarkTagHandler(ComponentConfig config) {
        super(config);        
    }

    /**
     * Most blocks below follow the same order. A null field means the attribute is absent and
     * nothing is set. Otherwise an expression string is kept unevaluated on the component under
     * the property's name, a literal is converted and set directly, and anything else is evaluated
     * now against ctx.
     */
    @Override
    protected void onComponentCreated(FaceletContext ctx, UIComponent c, UIComponent parent) {
        // The cast requires this handler to be bound to the HtmlMenuItemCheckmark component type;
        // any other component makes it throw ClassCastException.
        HtmlMenuItemCheckmark targetComponent = (HtmlMenuItemCheckmark) c;
        // action becomes a method expression whatever its form. "#{bean.save}" is compiled with
        // null parameter types, while a plain outcome such as "save" is first wrapped as a
        // constant method expression, so both branches hand the component the same type.
        if (action!=null) { 
            if (UnifiedComponentTag.isValueExpression(action.getValue())) {                                    
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), action.getValue(), null);
                targetComponent.setUnifiedAction(expr);            
            } else {
                Object constantMethod = UnificationHelper.createConstantUnifiedMethodExpression(action.getValue());
                UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), constantMethod, null);
                targetComponent.setUnifiedAction(expr);
            }                        
        }
        // The listener is set only when the attribute is an expression, and its method expression
        // takes a single ActionEvent parameter.
        if ((actionListener!=null) && (UnifiedComponentTag.isValueExpression(actionListener.getValue()))) { 
            // The conditional loads ActionEvent on first use, stores it in the static field and
            // reuses it afterwards; loadClass turns a missing class into NoClassDefFoundError.
            Class[] args = new Class[] {actionEventClass==null ? actionEventClass=loadClass("javax.faces.event.ActionEvent") : actionEventClass};                                    
            UnifiedMethodExpression expr = UnificationHelper.createUnifiedMethodExpression(ctx.getFacesContext(), actionListener.getValue(), args);
            targetComponent.setUnifiedActionListener(expr);            
        }
        // For boolean attributes such as checked, Boolean.valueOf yields true only for "true" in
        // any letter case: checked="TRUE" sets true, while "yes" or "1" sets false.
        if (checked !=null) { 
            if (UnifiedComponentTag.isValueExpression(checked.getValue())) {                        
                // Storing the expression under "checked" lets the component evaluate it later
                // instead of taking a value now.
                targetComponent.setUnifiedValueExpression("checked", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), checked.getValue()));            
            } else if (checked.isLiteral()) {
                targetComponent.setChecked(Boolean.valueOf(checked.getValue()));
            } else {
                // A non-literal result is used as is when it is a Boolean. Otherwise it is cast to
                // String, so a null result parses to false and a result of another type throws
                // ClassCastException.
                Object evaluated = checked.getObject(ctx);
                if (evaluated instanceof Boolean) {
                    targetComponent.setChecked(((Boolean) evaluated).booleanValue());
                } else {
                    targetComponent.setChecked(Boolean.valueOf((String)checked.getObject(ctx)).booleanValue());
                }
            }            
        }
        if (converter!=null) { 
            // When the created expression reports itself literal, its expression string is used as
            // a converter id; otherwise the expression is kept under "converter" for later
            // evaluation.
            if (UnifiedComponentTag.isValueExpression(converter.getValue())) {    
                UnifiedValueExpression expr = UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), converter.getValue());
                if (expr.isLiteral()) {                                    
                    String val = expr.getExpressionString();
                    Converter converterInstance = ctx.getFacesContext().getApplication().createConverter(val);
                    targetComponent.setConverter(converterInstance);
                } else {
                    targetComponent.setUnifiedValueExpression("converter", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), converter.getValue()));
                }            
            } else {
                // A plain id such as "javax.faces.Number" is turned into a Converter instance
                // through the Application; an id the Application does not know makes
                // createConverter throw FacesException.
                Converter converterInstance = ctx.getFacesContext().getApplication().createConverter(converter.getValue());
                targetComponent.setConverter(converterInstance);                 
            }            
        }
        // String attributes such as dataKeyName follow the checked pattern without parsing. A
        // literal is set as written, and a non-literal result is cast to String, so null passes
        // through as null.
        if (dataKeyName!=null) { 
            if (UnifiedComponentTag.isValueExpression(dataKeyName.getValue())) {                        
                targetComponent.setUnifiedValueExpression("dataKeyName", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), dataKeyName.getValue()));            
            } else if (dataKeyName.isLiteral()) {
                // For example, dataKeyName="id" sets "id" here, while dataKeyName="#{row.key}"
                // took the expression branch above.
                targetComponent.setDataKeyName(dataKeyName.getValue());
            } else {
                Object evaluated = dataKeyName.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setDataKeyName((String) evaluated);
                } else {
                    targetComponent.setDataKeyName((String)dataKeyName.getObject(ctx));
                }
            }            
        }
        // dataSource has no literal branch. A non-expression value is evaluated, and the result is
        // used only when it is a String that is itself an expression, or a DataModel; null, a List
        // or any other object leaves dataSource unset.
        if (dataSource!=null) { 
            if (UnifiedComponentTag.isValueExpression(dataSource.getValue())) {                        
                targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), dataSource.getValue()));            
            } else {
                Object ref = dataSource.getObject(ctx);
                if (ref!=null && ref instanceof String) {
                    // A String result like "#{menu.rows}" is wrapped as a value expression for
                    // later evaluation; a plain String such as "rows" sets nothing.
                    if (UnifiedComponentTag.isValueExpression(ref)) {
                        targetComponent.setUnifiedValueExpression("dataSource", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), ref));
                    }
                } else if (ref instanceof DataModel) {
                    targetComponent.setDataSource((DataModel)ref);
                }                
            }            
        }
        // disabled is parsed like checked: "true" sets it, and any other literal text clears it.
        if (disabled!=null) { 
            if (UnifiedComponentTag.isValueExpression(disabled.getValue())) {                        
                targetComponent.setUnifiedValueExpression("disabled", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), disabled.getValue()));            
            } else if (disabled.isLiteral()) {
                targetComponent.setDisabled(Boolean.valueOf(disabled.getValue()));
            } else {
                Object evaluated = disabled.getObject(ctx);
                if (evaluated instanceof Boolean) {
                    targetComponent.setDisabled(((Boolean) evaluated).booleanValue());
                } else {
                    targetComponent.setDisabled(Boolean.valueOf((String)disabled.getObject(ctx)).booleanValue());
                }
            }            
        }
        // groupName follows the String pattern described at dataKeyName.
        if (groupName!=null) { 
            if (UnifiedComponentTag.isValueExpression(groupName.getValue())) {                        
                targetComponent.setUnifiedValueExpression("groupName", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), groupName.getValue()));            
            } else if (groupName.isLiteral()) {
                targetComponent.setGroupName(groupName.getValue());
            } else {
                Object evaluated = groupName.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setGroupName((String) evaluated);
                } else {
                    targetComponent.setGroupName((String)groupName.getObject(ctx));
                }
            }            
        }
        if (hoverIconUrl!=null) { 
            if (UnifiedComponentTag.isValueExpression(hoverIconUrl.getValue())) {                        
                targetComponent.setUnifiedValueExpression("hoverIconUrl", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), hoverIconUrl.getValue()));            
            } else if (hoverIconUrl.isLiteral()) {
                targetComponent.setHoverIconUrl(hoverIconUrl.getValue());
            } else {
                Object evaluated = hoverIconUrl.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setHoverIconUrl((String) evaluated);
                } else {
                    // When the evaluated result is not a String, the raw attribute text from
                    // getValue is passed instead of the result, unlike dataKeyName, which casts
                    // the result.
                    targetComponent.setHoverIconUrl(hoverIconUrl.getValue());
                }
            }                        
        }        
        if (hoverStyleClass!=null) { 
            if (UnifiedComponentTag.isValueExpression(hoverStyleClass.getValue())) {                        
                targetComponent.setUnifiedValueExpression("hoverStyleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), hoverStyleClass.getValue()));            
            } else if (hoverStyleClass.isLiteral()) {
                targetComponent.setHoverStyleClass(hoverStyleClass.getValue());
            } else {
                Object evaluated = hoverStyleClass.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setHoverStyleClass((String) evaluated);
                } else {
                    targetComponent.setHoverStyleClass(hoverStyleClass.getValue());
                }
            }                        
        }
        // href, iconUrl, shortcut, target and tooltip all use the casting String pattern, so a
        // null result passes through and a non-String result throws ClassCastException.
        if (href!=null) { 
            if (UnifiedComponentTag.isValueExpression(href.getValue())) {                        
                targetComponent.setUnifiedValueExpression("href", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), href.getValue()));            
            } else if (href.isLiteral()) {
                targetComponent.setHref(href.getValue());
            } else {
                Object evaluated = href.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setHref((String) evaluated);
                } else {
                    targetComponent.setHref((String)href.getObject(ctx));
                }
            }                        
        }
        if (iconUrl!=null) { 
            if (UnifiedComponentTag.isValueExpression(iconUrl.getValue())) {                        
                targetComponent.setUnifiedValueExpression("iconUrl", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), iconUrl.getValue()));            
            } else if (iconUrl.isLiteral()) {
                targetComponent.setIconUrl(iconUrl.getValue());
            } else {
                Object evaluated = iconUrl.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setIconUrl((String) evaluated);
                } else {
                    targetComponent.setIconUrl((String)iconUrl.getObject(ctx));
                }
            }                        
        }
        // immediate differs from checked in its fallback: a non-Boolean result is not cast but
        // replaced by the raw attribute text, and parsing that text never throws.
        if (immediate!=null) { 
            if (UnifiedComponentTag.isValueExpression(immediate.getValue())) {                        
                targetComponent.setUnifiedValueExpression("immediate", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), immediate.getValue()));            
            } else if (immediate.isLiteral()) {
                targetComponent.setImmediate(Boolean.valueOf(immediate.getValue()));
            } else {
                Object evaluated = immediate.getObject(ctx);
                if (evaluated instanceof Boolean) {
                    targetComponent.setImmediate(((Boolean) evaluated).booleanValue());
                } else {
                    targetComponent.setImmediate(Boolean.valueOf(immediate.getValue()));
                }
            }                        
        }
        // radioButton uses the checked pattern and casts a non-Boolean result to String before
        // parsing.
        if (radioButton!=null) { 
            if (UnifiedComponentTag.isValueExpression(radioButton.getValue())) {                        
                targetComponent.setUnifiedValueExpression("radioButton", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), radioButton.getValue()));            
            } else if (radioButton.isLiteral()) {
                targetComponent.setRadioButton(Boolean.valueOf(radioButton.getValue()));
            } else {
                Object evaluated = radioButton.getObject(ctx);
                if (evaluated instanceof Boolean) {
                    targetComponent.setRadioButton(((Boolean) evaluated).booleanValue());
                } else {
                    targetComponent.setRadioButton(Boolean.valueOf((String)radioButton.getObject(ctx)).booleanValue());
                }
            }                        
        }
        if (shortcut!=null) { 
            if (UnifiedComponentTag.isValueExpression(shortcut.getValue())) {                        
                targetComponent.setUnifiedValueExpression("shortcut", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), shortcut.getValue()));            
            } else if (shortcut.isLiteral()) {
                targetComponent.setShortcut(shortcut.getValue());
            } else {
                Object evaluated = shortcut.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setShortcut((String) evaluated);
                } else {
                    targetComponent.setShortcut((String)shortcut.getObject(ctx));
                }
            }                        
        }
        // style and styleClass fall back to the raw attribute text, like hoverIconUrl.
        if (style!=null) { 
            if (UnifiedComponentTag.isValueExpression(style.getValue())) {                        
                targetComponent.setUnifiedValueExpression("style", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), style.getValue()));            
            } else if (style.isLiteral()) {
                targetComponent.setStyle(style.getValue());
            } else {
                Object evaluated = style.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setStyle((String) evaluated);
                } else {
                    targetComponent.setStyle(style.getValue());
                }
            }                        
        }
        if (styleClass!=null) { 
            if (UnifiedComponentTag.isValueExpression(styleClass.getValue())) {                        
                targetComponent.setUnifiedValueExpression("styleClass", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), styleClass.getValue()));            
            } else if (styleClass.isLiteral()) {
                targetComponent.setStyleClass(styleClass.getValue());
            } else {
                Object evaluated = styleClass.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setStyleClass((String) evaluated);
                } else {
                    targetComponent.setStyleClass(styleClass.getValue());
                }
            }                        
        }
        if (target!=null) { 
            if (UnifiedComponentTag.isValueExpression(target.getValue())) {                        
                targetComponent.setUnifiedValueExpression("target", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), target.getValue()));            
            } else if (target.isLiteral()) {
                targetComponent.setTarget(target.getValue());
            } else {
                Object evaluated = target.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setTarget((String) evaluated);
                } else {
                    targetComponent.setTarget((String)target.getObject(ctx));
                }
            }                        
        }
        if (tooltip!=null) { 
            if (UnifiedComponentTag.isValueExpression(tooltip.getValue())) {                        
                targetComponent.setUnifiedValueExpression("tooltip", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), tooltip.getValue()));            
            } else if (tooltip.isLiteral()) {
                targetComponent.setTooltip(tooltip.getValue());
            } else {
                Object evaluated = tooltip.getObject(ctx);
                if (evaluated instanceof String) {
                    targetComponent.setTooltip((String) evaluated);
                } else {
                    targetComponent.setTooltip((String)tooltip.getObject(ctx));
                }
            }                        
        }
        // value gets no type conversion. A literal is stored as its String text, while an
        // evaluated result of any type is passed to setValue unchanged.
        if (this.value!=null) { 
            if (UnifiedComponentTag.isValueExpression(this.value.getValue())) {                        
                targetComponent.setUnifiedValueExpression("value", UnificationHelper.createUnifiedValueExpression(ctx.getFacesContext(), this.value.getValue()));            
            } else if (this.value.isLiteral()) {
                targetComponent.setValue(this.value.getValue());
            } else {
                targetComponent.setValue(this.value.getObject(ctx));
            }                        
        }
        
    }           
    
    /**
     * Class.forName resolves the name through this class's defining loader. The checked
     * ClassNotFoundException is rethrown as an unchecked NoClassDefFoundError with the original
     * exception as cause, so the caller in onComponentCreated needs no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className); 
        } catch(ClassNotFoundException e) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
        }
    }   
    // Lazily resolved parameter type for action listener method expressions
    static Class actionEventClass;
    
    /**
     * onComponentCreated applies actionListener and converter itself; left to Facelets' own rules
     * as well, the listener would be added twice and a converter id would not become a Converter.
     */
    protected MetaRuleset createMetaRuleset(Class type) {
        // Both ignore calls chain on the ruleset built by the superclass, so every other attribute
        // keeps its default handling.
        return super.createMetaRuleset(type).ignore("actionListener").ignore("converter");
    }

}
