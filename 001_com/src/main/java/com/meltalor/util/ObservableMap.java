package com.meltalor.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A map whose listeners are notified with the whole map when fired.
 */
public class ObservableMap {
    private final ListenerSet listeners = new ListenerSet();
    private final Map values = new HashMap();

    /**
     * Adds listeners to receive updates from the map.
     * @param additions The listeners to add.
     */
    public void addListeners(ListenerSet additions) {
        listeners.addAllListeners(additions);
    }

    /**
     * Puts the key and value into the map, and adds the given listeners as listeners
     * for the next update, all without firing the update.
     * @param additions The additional listeners to be added.
     * @param key The key to put into the map.
     * @param value The value to be associated with the key.
     */
    public void record(ListenerSet additions, Object key, Object value) {
        addListeners(additions);
        values.put(key, value);
    }

    /**
     * Fires the listeners for the map object itself.
     */
    public void fireListeners() {
        listeners.fire(values);
    }
}
