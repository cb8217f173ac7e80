/*
 * Tests how ListenerSet delivers events. In the first test, one listener hands each value it
 * receives to Action2.dispatch twice, under "account" and under "contact". An ObservableMap holds
 * changes recorded under those keys and delivers nothing until fireListeners runs. The second test
 * shows that adding a listener from inside onEvent throws IllegalStateException after the value
 * has already reached the listener, and that the set still takes calls afterwards.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ListenerSetTest {

    /** Records what each posted change tells a visitor. */
    static class Recorder implements Visitor {
        /**
         * Entries are kept in the order the visit calls arrive, and the assertions compare that
         * order exactly. forItem maps to visitItem, forValue to visitValue, and forPair to
         * visitPair with the pair's first argument as the key.
         */
        final List<String> seen = new ArrayList<String>();

        public void visitItem(Object item) {
            seen.add("added " + item);
        }

        public void visitValue(Object value) {
            seen.add("removed " + value);
        }

        public void visitPair(Object key, Object value) {
            seen.add("renamed " + key + " from " + value);
        }
    }

    @Test
    void changesPostedToTheMapReachTheListenersOnlyWhenFired() {
        final Recorder recorder = new Recorder();
        ListenerSet listeners = new ListenerSet();
        listeners.addListener(new Listener2() {
            public void onEvent(Object value) {
                // Dispatching under both keys lets one listener serve both entries; in the removal
                // case only "account" is recorded, and the result shows the "contact" dispatch
                // adds nothing.
                Action2.dispatch(value, recorder, "account");
                Action2.dispatch(value, recorder, "contact");
            }
        });
        ObservableMap changes = new ObservableMap();
        changes.record(listeners, "account", Action2.forItem("Bank"));
        changes.record(listeners, "contact", Action2.forPair("Smith Ltd", "Smith"));
        // record only stores the change, so the recorder is still empty until fireListeners runs.
        assertEquals(0, recorder.seen.size());
        changes.fireListeners();
        assertEquals(List.of("added Bank", "renamed Smith Ltd from Smith"), recorder.seen);

        recorder.seen.clear();
        // A fresh map, so the two earlier changes are not delivered a second time.
        ObservableMap removal = new ObservableMap();
        removal.record(listeners, "account", Action2.forValue("Cash"));
        removal.fireListeners();
        assertEquals(List.of("removed Cash"), recorder.seen);
    }

    @Test
    void listenersCannotBeChangedWhileTheyAreNotified() {
        final ListenerSet listeners = new ListenerSet();
        final List<Object> received = new ArrayList<Object>();
        listeners.addListener(new Listener2() {
            public void onEvent(Object value) {
                received.add(value);
                // Re-adding a listener during notification is the forbidden change; `received`
                // already holds "x" when the exception comes, so the listener ran first.
                listeners.addListener(this);
            }
        });
        assertThrows(IllegalStateException.class, () -> listeners.fire("x"));
        assertEquals(List.of("x"), received);
        // The failed change leaves the set usable.
        listeners.removeListener((Listener2) null);
        // addListener(null) now fails with IllegalArgumentException rather than
        // IllegalStateException, which shows the set has left its notifying state.
        assertThrows(IllegalArgumentException.class, () -> listeners.addListener(null));
    }
}
