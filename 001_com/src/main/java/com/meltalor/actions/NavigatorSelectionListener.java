/*
 * Listener on the navigator's model that, on every event, re-notifies the up and down actions so
 * that their availability, which depends on the selected row's position, is read again.
 */
package com.meltalor.actions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.util.Listener2;

class NavigatorSelectionListener implements Listener2 {
    
        final TransactionNavigator navigator;
        
        NavigatorSelectionListener(TransactionNavigator navigator) {
            this.navigator = navigator;
        }

        public void onSelectionChanged(DocumentBase selected) {
            navigator.upAction.notifyListeners();
            navigator.downAction.notifyListeners();
        }

        @Override
        public void onEvent(Object e) {
            onSelectionChanged((DocumentBase)e);
        }
    }
