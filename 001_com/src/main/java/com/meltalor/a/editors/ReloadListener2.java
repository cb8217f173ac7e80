/*
 * Listener that, on any event, ignores the event object and fires an empty notification to the
 * owning ExportController's listeners.
 */
package com.meltalor.a.editors;

import com.meltalor.util.Listener2;

class ReloadListener2 implements Listener2 {

    ReloadListener2(ExportController exportController) {
        this.owner = exportController;
    }

    public void onEvent(Object obj)
    {
        owner.listeners.fireEmpty();
    }

    final ExportController owner;

}
