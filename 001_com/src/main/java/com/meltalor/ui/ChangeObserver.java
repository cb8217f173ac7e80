/*
 * Callback for change notifications. NONE is a shared do-nothing observer that observes only
 * itself.
 */
package com.meltalor.ui;

public interface ChangeObserver {
    ChangeObserver NONE = new NullChangeObserver();

    void changed();

    boolean observes(ChangeObserver owner);
}
