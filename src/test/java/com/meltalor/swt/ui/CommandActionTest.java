/*
 * Checks CommandAction, the JFace IAction that stands for an Action2 command. The item's text,
 * enabled state, accelerator and style come from the command. The item follows later changes once
 * the command calls notifyListeners, and running the item executes the command. An ActionGroup can
 * also stand behind an item, which then mirrors whatever command the group currently holds.
 */
package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.actions.Action2;
import com.meltalor.actions.ActionGroup;

import org.eclipse.jface.action.IAction;
import org.junit.jupiter.api.Test;

/**
 * The main window's menus and tool bars show the program's Action2 commands through CommandAction.
 */
class CommandActionTest {

    /**
     * A test command whose availability is a plain field the tests flip, and whose doExecute only
     * counts calls, so one run through the item shows as runs going from 0 to 1.
     */
    static class Command extends Action2 {
        boolean available = true;
        int runs;

        Command(String name) {
            super(name);
        }

        @Override
        public boolean isAvailable() {
            return available;
        }

        @Override
        protected void doExecute() {
            runs++;
        }

        /**
         * Appends "..." so the menu text ("&Undo...") can be told apart from the short name a
         * large tool button shows ("&Undo").
         */
        @Override
        public String getDisplayName() {
            return getName() + "...";
        }

        @Override
        public int getAccelerator() {
            return 0x40000 | 'Z';
        }
    }

    @Test
    void aMenuItemShowsTheCommandAndFollowsItsAvailability() {
        Command command = new Command("&Undo");
        CommandAction item = new CommandAction(command);
        assertEquals("&Undo...", item.getText());
        assertTrue(item.isEnabled());
        assertEquals(0x40000 | 'Z', item.getAccelerator());

        // Setting the field alone does not reach the item; only notifyListeners makes it re-read
        // availability, so both lines come before the enabled check.
        command.available = false;
        command.notifyListeners();
        assertFalse(item.isEnabled());

        // Availability is restored before run, because running an unavailable command throws
        // IllegalStateException, as the refusal test shows.
        command.available = true;
        command.notifyListeners();
        item.run();
        assertEquals(1, command.runs);
    }

    @Test
    void aLargeToolButtonShowsTheShortName() {
        assertEquals("&Undo", new CommandAction(new Command("&Undo"), MenuStyle.LARGE_TOOLBAR).getText());
    }

    @Test
    void aCheckableCommandBecomesACheckBox() {
        // The true argument makes the command checkable, and CommandAction turns that into
        // IAction.AS_CHECK_BOX.
        Action2 toggle = new Action2("Show Reconciled", true) {
            protected void doExecute() {
            }
        };
        assertEquals(IAction.AS_CHECK_BOX, new CommandAction(toggle).getStyle());
    }

    @Test
    void runningAnUnavailableCommandIsRefused() {
        Command command = new Command("Delete");
        command.available = false;
        // The refusal comes before doExecute is reached, so runs stays 0.
        assertThrows(IllegalStateException.class, command::run);
        assertEquals(0, command.runs);
    }

    @Test
    void theMacShortcutBitIsMovedInTheMacAccelerator() {
        // The Mac accelerator is derived from getAccelerator: the bit 0x40000 becomes 0x400000
        // while the key 'Z' is kept.
        assertEquals(0x400000 | 'Z', new Command("Redo").getMacAccelerator());
    }

    @Test
    void aNewMenuItemTakesItsTextAndStateFromTheCurrentViewsAction() {
        // With no current command, the item shows the group's own name "Invoice" and is disabled.
        ActionGroup group = new ActionGroup("Invoice", null);
        CommandAction item = new CommandAction(group);
        assertFalse(item.isEnabled());
        assertEquals("Invoice", item.getText());

        Command fromView = new Command("Sales Invoice");
        // setCurrent switches the same item to the new command's text, state and run target. Later
        // availability changes of that command still reach the item through notifyListeners.
        group.setCurrent(fromView);
        assertTrue(item.isEnabled());
        assertEquals("Sales Invoice", item.getText());
        item.run();
        assertEquals(1, fromView.runs);

        fromView.available = false;
        fromView.notifyListeners();
        assertFalse(item.isEnabled());
    }
}
