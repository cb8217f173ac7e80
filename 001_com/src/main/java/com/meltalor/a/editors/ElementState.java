/*
 * Value object capturing one layout element's editable properties; PageEditor builds a before and
 * an after state and skips edits where they are equal.
 */
package com.meltalor.a.editors;

import com.meltalor.documents.FontId;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.VerticalAlign;
import com.meltalor.util.NullSafe;

import java.util.Map;

class ElementState {

    ElementState() {
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all seven fields: text and fontMap by equals, so this object's must be
        // non-null; the two fonts null-safely; fontId, style and kind by identity.
        if (!(obj instanceof ElementState)) {
            return false;
        } else {
            ElementState other = (ElementState) obj;
            return text.equals(other.text) && fontId == other.fontId && NullSafe.nullSafeEquals(fontValue, other.fontValue) && NullSafe.nullSafeEquals(previousFont, other.previousFont) && style == other.style && kind == other.kind && fontMap.equals(other.fontMap);
        }
    }

    @Override
    public int hashCode() {
        // Uses only text, style and kind, all part of equals, so equal states hash alike; e.g.
        // text hash 10, style hash 2 and kind hash 1 give 10 + 34 + 517 = 561. A null style or
        // kind throws.
        return text.hashCode() + style.hashCode() * 17 + kind.hashCode() * 517;
    }

    String text;
    FontId fontId;
    ReportFont fontValue;
    ReportFont previousFont;
    Alignment style;
    VerticalAlign kind;
    Map fontMap;
}
