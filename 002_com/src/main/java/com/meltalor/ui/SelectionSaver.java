/*
 * Formats each event object with the binder's formatItem and adds the resulting text to the
 * binder's model.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class SelectionSaver implements Listener2 {
    final ItemBinder owner;

    SelectionSaver(final ItemBinder binder){ owner = binder;
}public void onEvent(final  Object next){
    final String nextText = owner.formatItem(next);
    owner.model.addItem(nextText);
}

}
