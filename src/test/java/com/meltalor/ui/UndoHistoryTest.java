/*
 * Checks UndoHistory using View states that add their name to a shared list on each changed call,
 * so the list records every state the history lands on, in order. The constructor and record each
 * show the view they are given. The tests cover undo and redo, the forward steps dropped when a
 * view is recorded after an undo, a repeat of the current view adding no step, and
 * IllegalStateException at either end.
 */
package com.meltalor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The main window's back and forward navigation runs on this history: each view shown is a state,
 * Back undoes and Forward redoes.
 */
class UndoHistoryTest {

    /** A view being shown; records each time the history lands on it. */
    static class View implements ChangeObserver {
        final String name;
        final List<String> shown;

        View(String name, List<String> shown) {
            this.name = name;
            this.shown = shown;
        }

        public void changed() {
            shown.add(name);
        }

        /**
         * Two views count as the same when their names match; the third test relies on this to see
         * that a repeat adds no step.
         */
        public boolean observes(ChangeObserver other) {
            return other instanceof View && ((View) other).name.equals(name);
        }
    }

    @Test
    void backAndForwardMoveBetweenTheViewsShown() {
        List<String> shown = new ArrayList<String>();
        UndoHistory history = new UndoHistory(new View("Home", shown));
        assertFalse(history.canUndo());
        history.record(new View("Accounts", shown));
        history.record(new View("Reports", shown));

        history.undo();
        history.undo();
        assertFalse(history.canUndo());
        assertTrue(history.canRedo());
        history.redo();

        // Home comes from the constructor, Accounts and Reports from record, Accounts and Home
        // from the two undos, and the last Accounts from redo.
        assertEquals(List.of("Home", "Accounts", "Reports", "Accounts", "Home", "Accounts"), shown);
    }

    @Test
    void showingAViewAfterGoingBackDropsTheForwardViews() {
        List<String> shown = new ArrayList<String>();
        UndoHistory history = new UndoHistory(new View("Home", shown));
        history.record(new View("Accounts", shown));
        history.record(new View("Reports", shown));
        history.undo();

        // Recording after an undo drops Reports, leaving Home, Accounts, Customers.
        history.record(new View("Customers", shown));

        assertFalse(history.canRedo());
        history.undo();
        history.undo();
        assertFalse(history.canUndo());
        assertEquals("Home", shown.get(shown.size() - 1));
    }

    @Test
    void showingTheCurrentViewAgainAddsNoStep() {
        List<String> shown = new ArrayList<String>();
        UndoHistory history = new UndoHistory(new View("Home", shown));
        history.record(new View("Accounts", shown));

        history.record(new View("Accounts", shown));

        history.undo();
        assertFalse(history.canUndo());
        // The repeat still calls changed, which gives the second Accounts, but adds no step, so
        // one undo reaches Home.
        assertEquals(List.of("Home", "Accounts", "Accounts", "Home"), shown);
    }

    @Test
    void goingPastEitherEndIsRefused() {
        UndoHistory history = new UndoHistory(new View("Home", new ArrayList<String>()));
        // With only the starting view there is nothing to undo or redo.
        assertThrows(IllegalStateException.class, history::undo);
        assertThrows(IllegalStateException.class, history::redo);
    }
}
