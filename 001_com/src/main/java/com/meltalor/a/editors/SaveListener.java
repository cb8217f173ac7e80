/*
 * Passes any event on to the report controller's own listeners by firing them with no argument.
 * The event's owner is ignored.
 */
package com.meltalor.a.editors;

import com.meltalor.util.Listener2;

class SaveListener implements Listener2 {
    final ReportController controller;

    SaveListener(ReportController controller) {
        this.controller = controller;
    }

    @Override public void onEvent(Object owner) {
        controller.listeners.fireEmpty();
    }
}
