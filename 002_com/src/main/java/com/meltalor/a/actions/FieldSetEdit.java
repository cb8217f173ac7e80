/*
 * Undoable field style change. apply and revert both go through applyState, with the new or the
 * old saved StyleState. applyState writes the font, the document fonts, and then the saved mode's
 * mode, property, flag, value and enabled state, in that order.
 */
package com.meltalor.a.actions;

import com.meltalor.layout.Element;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.Mode;

/** Undoable edit that applies one of two saved field style states. */
class FieldSetEdit extends ElementEdit {
    
    FieldSetEdit(PageEditor owner, Element element, Mode mode, boolean selected
        , StyleState newSet, StyleState oldSet, Mode saved) {
        super(owner, element, mode, selected);
        editor = owner;
        newState = newSet;
        oldState = oldSet;
        fieldMode = saved;
    }

    @Override
    public void apply() {
        applyState(newState);
    }

    @Override
    public void revert() {
        applyState(oldState);
    }

    private void applyState(StyleState state) {
        applyFont(state.font);
        editor.document.setFonts(state.fonts);
        fieldMode.setMode(state.mode);
        fieldMode.setProperty(state.extra);
        fieldMode.setFlag(state.flag);
        fieldMode.setValue(state.value,state.enabled);
    }

    private void applyFont(FontSpec font) {
        // A null font leaves the document's font as it is, while the remaining settings are still
        // applied.
        if (font == null) { return; }
        // The font is stored under oldState.value whichever state is being applied.
        editor.document.setFont(oldState.value,font);
    }

    final PageEditor editor;
    final StyleState oldState;
    final StyleState newState;
    final Mode fieldMode;
}
