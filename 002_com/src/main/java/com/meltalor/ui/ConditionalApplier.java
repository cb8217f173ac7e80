/*
 * On any event, gives the owner a freshly created item when the owner's parent context is
 * available, and a null item otherwise. The event object itself is ignored.
 */
package com.meltalor.ui;

import com.meltalor.actions.BaseAction;
import com.meltalor.util.Listener2;

class ConditionalApplier implements Listener2 {
    final AbstractAccountItem owner;
    final ActionMenu menuItem;

    ConditionalApplier(final AbstractAccountItem p, final ActionMenu mi){
        owner = p;    menuItem = mi;
    }public void onEvent(final Object ignored){if (owner.parent.context.isAvailable()) {
            owner.setItem(owner.createItem());
        }else {
            owner.setItem((BaseAction)null);
        }}

}
