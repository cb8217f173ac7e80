package com.meltalor.a.editors;

import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;

/**
 * Publishes element kind events to its listeners.
 */
public class ChangeNotifier {
    
    /** Returns the event source. */
    public ListenerRegistry getListeners() {
        return dispatcher;
    }

    /** Notifies */
    public void notifyChange(CustomFieldType kind) {
        // Every listener registered through getNotifier receives the kind.
        dispatcher.fire(kind);
    }

    private ListenerSet dispatcher = new ListenerSet();
}
