/*
 * Decides which viewer events open a cell editor, and makes a typed character that opens the
 * editor reach it too. A typing key is cancelled on the table and replayed as synthetic key events
 * through Display.post, so it can be delivered to the editor once it is open. Mouse clicks only
 * count for the first button.
 */
package com.meltalor.swt.editors;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;

class EditorActivationStrategy extends ColumnViewerEditorActivationStrategy {
    EditorActivationStrategy(ColumnViewer viewer) {
        super(viewer);
    }

    /**
     * Editing starts on a primary mouse click, on F2, on a typing key, or on programmatic and traversal activation.
     */
    protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
        if (isMouseClick(event)) {
            return true;
        }
        // F2 is checked on keyCode alone, for any event type.
        if (event.keyCode == SWT.F2) {
            return true;
        }
        // typed characters open the editor and are re-posted so the editor receives them
        if (isTypingKey(event)) {
            postKeyEvents(event);
            return true;
        }
        if (event.eventType == ColumnViewerEditorActivationEvent.TRAVERSAL
            || (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC)) {
            return true;
        }

        return false;
    }

    private void postKeyEvents(ColumnViewerEditorActivationEvent event) {
        KeyEvent keyEvent = (KeyEvent) event.sourceEvent;
        // Setting doit to false stops the table from handling the original key, so the editor
        // receives only the posted copies.
        keyEvent.doit = false;
        keyEvent.display.post(copyKeyEvent(keyEvent, SWT.KeyUp));
        keyEvent.display.post(copyKeyEvent(keyEvent, SWT.KeyDown));

    }

    private Event copyKeyEvent(KeyEvent keyEvent, int keyEventType) {
        Event result = new Event();
        result.keyCode = keyEvent.keyCode;
        result.character = keyEvent.character;
        // On macOS the posted character is rebuilt from keyCode instead of taken from the event's
        // character.
        if (SwtHackUtils.isMac) {
            result.character = (char) keyEvent.keyCode;
        }
        result.time = keyEvent.time;
        result.stateMask = keyEvent.stateMask;
        result.type = keyEventType;
        return result;
    }

    private boolean isTypingKey(ColumnViewerEditorActivationEvent event) {
        if (event.eventType != ColumnViewerEditorActivationEvent.KEY_PRESSED) {
            return false;
        }
        // Keys with no character, such as arrows or function keys, do not count as typing.
        if (event.character == 0) {
            return false;
        }
        // Return is excluded even though it carries a character.
        if (event.keyCode == SWT.CR) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isMouseClick(ColumnViewerEditorActivationEvent event) {
        if (event.eventType != ColumnViewerEditorActivationEvent.MOUSE_CLICK_SELECTION) {
            return false;
        } else {
            MouseEvent e = (MouseEvent) event.sourceEvent;
            // Only button 1 counts, so right or middle clicks do not open the editor.
            return e.button == 1;
        }
    }
}
