package com.meltalor.actions;

import com.meltalor.util.Listener2;

class GroupRefreshListener implements Listener2 {
        
    final ActionGroup target;
    
    GroupRefreshListener(ActionGroup target) {
        this.target = target;
    }
    
    @Override
    public void onEvent(Object e) {
        // The event object is ignored. Any event makes target notify its listeners.
        target.notifyListeners();
    }
}
