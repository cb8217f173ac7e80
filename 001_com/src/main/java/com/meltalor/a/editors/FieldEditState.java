/*
 * Edit state of one formatted field backed by a FormatPair. The original and current text come
 * from the pair's two format calls, both given a FieldFormatter bound to this object. The field
 * counts as modified when those two texts differ.
 */
package com.meltalor.a.editors;

import com.meltalor.document.FormatPair;
import com.meltalor.document.ValueFormatter;

public class FieldEditState {

    public boolean isModified() {
        // A null original counts as modified only if the current text is non-null; otherwise
        // equals decides, so two nulls are unmodified.
        if (getOriginalValue() == null) {
            return getCurrentValue() != null;
        } else {
            return !getOriginalValue().equals(getCurrentValue());
        }
    }

    public String getLabel() {
        // The formatter's pattern with a colon appended; e.g. pattern "Rate" gives "Rate:".
        return (new StringBuilder()).append(source.formatter.getPattern()).append(":").toString();
    }

    public String getCurrentValue() {
        return source.formatSecond(binding);
    }

    public String getOriginalValue() {
        return source.formatFirst(binding);
    }

    public FieldEditState(FormatPair formatPair) {
        source = formatPair;
        binding = new FieldFormatter(this);
    }

    public boolean isEnabled() {
        return source.formatter.isGrouped();
    }

    private final FormatPair source;
    private final ValueFormatter binding;
}
