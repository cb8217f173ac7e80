/*
 * On every event, calls the binder's unbindSelection and ignores the event object.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class RefreshTrigger implements Listener2 {
    final ItemBinder owner;

    RefreshTrigger(final ItemBinder binder){ owner = binder;
}public void onEvent(final  Object ignored){
    owner.unbindSelection();
}

}
