package com.meltalor.a.actions;

import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

/**
 * Publishes element kind events to its listeners.
 */
public class ChangeNotifier {
    
    /** Returns the event source. */
    public EventSource getNotifier() {
        return dispatcher;
    }

    /** Notifies */
    public void notifyChange(ElementKind kind) {
        // Every listener registered through getNotifier receives the kind.
        dispatcher.fire(kind);
    }

    private EventDispatcher dispatcher = new EventDispatcher();
}
