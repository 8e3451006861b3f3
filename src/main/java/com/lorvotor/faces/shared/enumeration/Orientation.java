/*
 * Defines the two menu orientations as type-safe constants whose labels, "Horizontal" and
 * "Vertical", are what Menu.toName hands to the renderers.
 */
package com.lorvotor.faces.shared.enumeration;

import java.util.ArrayList;
import java.util.Collection;

public class Orientation extends Enumeration {

	private static final long serialVersionUID = 2470586235108795102L;

	// Declared above the constants, which add themselves to it.
	private static Collection values = new ArrayList();
	public static Collection values() { return values; }
	/**
	 * Looks up a constant by its exact label, so "Horizontal" gives HORIZONTAL, while "horizontal"
	 * or an unknown label gives null.
	 */
	public static Orientation valueOf(String label) {
		return (Orientation)Enumeration.valueOf(label, values);
	}

	public static final Orientation HORIZONTAL = new Orientation(0, "Horizontal");
	public static final Orientation VERTICAL = new Orientation(1, "Vertical");

	protected Orientation(int ordinal, String label) {
		super(ordinal, label);
		values.add(this);
	}
}
