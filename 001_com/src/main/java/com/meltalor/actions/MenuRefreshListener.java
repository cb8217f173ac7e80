/*
 * Listener that re-notifies the target SelectionAction's listeners on any event, ignoring the
 * event object itself.
 */
package com.meltalor.actions;

import com.meltalor.util.Listener2;

class MenuRefreshListener implements Listener2 {
        
    final SelectionAction target;
    
    MenuRefreshListener(SelectionAction target) {
        this.target = target;
    }
    
    @Override
    public void onEvent(Object e) {
        target.notifyListeners();
    }
}
