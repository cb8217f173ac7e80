package com.meltalor.a.actions;

import com.meltalor.ledger.transaction.ValueLabel;
import com.meltalor.ledger.transaction.ValueSource;

public class ValueChangeTracker {

    public boolean isValid() {
        return hasChanged.definition.isValid();
    }

    public ValueChangeTracker(ValueSource source) {
        this.hasChanged = source;
        // The marker wraps this tracker and is the key the source uses for current and original
        // values.
        extraField = new ChangeMarker(this);
    }

    /** Returns the current value of the field. */
    public String getCurrent() {
        return hasChanged.currentValue(extraField);
    }

    /** Returns the original value of the field. */
    public String getOriginal() {
        return hasChanged.originalValue(extraField);
    }

    /** Returns the label of the field. */
    public String getLabel() {
        // The definition name gets a trailing colon, e.g. "Amount:".
        return hasChanged.definition.getName() + ":";
    }

    /** Whether the current value differs from the original one. */
    public boolean hasChanged() {
        // Work out whether the value has changed.
        String oldValue = getCurrent();
        // A null current value counts as changed only when the original is not null; both null
        // means unchanged.
        if (oldValue == null) { return (getOriginal() != null); }
        return !oldValue.equals(getOriginal());
    }

    private final ValueSource hasChanged;
    private final ValueLabel extraField;
}
