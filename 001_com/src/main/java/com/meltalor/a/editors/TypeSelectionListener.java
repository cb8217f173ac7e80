/*
 * Listener that treats each event object as a CustomFieldType and asks the owning
 * AddTextFieldAction to add a field of that type; an event object of any other type fails the
 * cast.
 */
package com.meltalor.a.editors;

import com.meltalor.util.Listener2;

class TypeSelectionListener implements Listener2 {

    public void onTypeSelected(CustomFieldType newType) {
        owner.addFieldOfType(newType);
    }

    public void onEvent(Object obj) {
        onTypeSelected((CustomFieldType) obj);
    }

    TypeSelectionListener(AddTextFieldAction addTextFieldAction) {
        owner = addTextFieldAction;
    }

    final AddTextFieldAction owner;
}
