/*
 * Display-level filter that makes the canvas take focus when the wheel turns over it while it is
 * unfocused. In that case it cancels the original event and posts a fresh vertical wheel event, so
 * the canvas that now has focus receives it. It does nothing when the vertical bar is hidden, when
 * the cursor is over another control, or when the canvas already has focus.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class WheelForwardListener implements Listener {
    final ZoomableCanvas owner;

    WheelForwardListener(ZoomableCanvas owner) {
        this.owner = owner;
    }

    public void handleEvent(Event event) {
        if (! owner.getVerticalBar().isVisible()) {
            return;
        }
        if (owner.getDisplay().getCursorControl() != owner) {
            // mouse is hovering over something else
            return;
        }
        if (! owner.isFocusControl()) {
            // reclaim the mouse wheel if we see one outside our focus
            if (owner.forceFocus()) {
                // gobble event, re-send
                event.type = SWT.None;
                // Clearing type and doit stops the original event from reaching the control that
                // had focus before.
                event.doit = false;
                repostWheel(event);
            }
        }
    }

    private void repostWheel(Event event) {
        // Only the wheel-related fields are copied into a new event, because the original was
        // cancelled above.
        Event copy = new Event();
        copy.type = SWT.MouseVerticalWheel;
        copy.count = event.count;
        copy.detail = event.detail;
        copy.button  = event.button;
        copy.item = event.item;
        copy.stateMask = event.stateMask;
        // Display.post queues the copy as a new input event, so it is delivered after the focus
        // change.
        owner.getDisplay().post(copy);
    }
}
