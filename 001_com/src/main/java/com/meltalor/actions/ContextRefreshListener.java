/*
 * Listener that re-notifies the target ObservedAction's own listeners on any event, ignoring the
 * event object.
 */
package com.meltalor.actions;

import com.meltalor.util.Listener2;

class ContextRefreshListener implements Listener2 {
    
    final ObservedAction target;

    ContextRefreshListener(ObservedAction target) {
        this.target = target;
    }

    public void onEvent(Object e) {
        target.notifyListeners();
    }
}
