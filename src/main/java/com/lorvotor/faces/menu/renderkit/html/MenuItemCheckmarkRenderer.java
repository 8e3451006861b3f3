/*
 * Renders checkmark items exactly as MenuItemRenderer does, adding nothing of its own.
 */
package com.lorvotor.faces.menu.renderkit.html;

public class MenuItemCheckmarkRenderer extends MenuItemRenderer {
}
