/*
 * Defines four menu events as instances of a custom Enumeration, each registering itself in a
 * shared list that valueOf searches by label.
 */
package com.lorvotor.faces.menu.enumeration;

import com.lorvotor.faces.shared.enumeration.Enumeration;

import java.util.ArrayList;
import java.util.Collection;

public class MenuEvent extends Enumeration {
	
	private static final long serialVersionUID = -179079127009179359L;
	
	/**
	 * Declared before the constants so the list already exists when their constructors add to it;
	 * values() returns this same list.
	 */
	private static Collection values = new ArrayList();
	public static Collection values() { return values; }
	public static MenuEvent valueOf(String label) {
		return (MenuEvent)Enumeration.valueOf(label, values);
	}

    public static final MenuEvent MOUSEOVER = new MenuEvent(0, "mouseOver");
    public static final MenuEvent LEFTMOUSECLICK = new MenuEvent(1, "leftMouseClick");
    public static final MenuEvent MOUSEHOVEROUT = new MenuEvent(2, "mouseHoverOut");
    public static final MenuEvent MOUSECLICKOUT = new MenuEvent(3, "mouseClickOut");

	protected MenuEvent(int ordinal, String label) {
		super(ordinal, label);
		values.add(this);
	}
}
