package com.lorvotor.faces.shared.enumeration;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base of the library's type-safe enumerations: each constant has an ordinal and a label, and
 * name() gives the label, which is what the renderers compare with.
 */
public class Enumeration implements Serializable {

	private static final long serialVersionUID = 4207043260937187418L;

	private final int ordinal;
	private final String label;

	protected Enumeration(int ordinal, String label) {
		this.ordinal = ordinal;
		this.label = label;
	}

	public int ordinal() {
		return ordinal;
	}

	public String name() {
		return label;
	}

	public String toString() {
		return label;
	}

	/**
	 * The value among values whose label equals the given one, else null.
	 */
	protected static Enumeration valueOf(String label, Collection values) {
		for (Iterator it = values.iterator(); it.hasNext(); ) {
			Enumeration value = (Enumeration) it.next();
			if (value.label.equals(label)) {
				return value;
			}
		}
		return null;
	}
}
