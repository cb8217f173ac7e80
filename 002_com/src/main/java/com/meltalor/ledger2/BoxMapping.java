/*
 * Holds a label and a map from VAT boxes to accounts, checked on construction. The map may have no
 * null values and no BOX_3 or BOX_5 key, and the label must not be null.
 */
package com.meltalor.ledger2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Mapping of tax return boxes to accounts, with a label.
 * Boxes 3 and 5 may not be mapped.
 */
public final class BoxMapping {
	public Map mappings;
	public String label;
	
	public BoxMapping(final Map mapping, final String label) {
		Validate.isTrue(!mapping.containsValue(null));
		Validate.isTrue(!mapping.keySet().contains(VatBox.BOX_3));
		Validate.isTrue(!mapping.keySet().contains(VatBox.BOX_5));
		Validate.notNull(label);
		// The map is copied before being wrapped, so later changes to the caller's map are not
		// seen. A null map fails earlier, on containsValue.
		this.mappings = Collections.unmodifiableMap(new HashMap(mapping));
		this.label = label;
	}
	
	public boolean equals(Object obj) {
		if(obj instanceof BoxMapping) {
			final BoxMapping other = (BoxMapping) obj;
			return mappings.equals(other.mappings)
					&& label.equals(other.label);
		} else {
			return false;
		}
	}
	
	public int hashCode() {
		return mappings.hashCode() + 17 * label.hashCode();
	}
}
