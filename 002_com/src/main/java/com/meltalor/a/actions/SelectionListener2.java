/*
 * Listener that hands each element kind event, together with its owning action, to
 * AddTextFieldAction.handleKind.
 */
package com.meltalor.a.actions;

import com.meltalor.util.Listener2;

class SelectionListener2 implements Listener2<ElementKind> {
    /** Handles selection. */
    public void onEvent(ElementKind kind) {
        AddTextFieldAction.handleKind(owner, kind);
    }

    SelectionListener2(AddTextFieldAction owner) {
        this.owner = owner;
    }

    final AddTextFieldAction owner;
}
