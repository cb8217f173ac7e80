/*
 * Ends any mouse gesture in the editor when focus is lost, by calling mouseUp with a null event.
 * Every event type other than FocusOut is ignored.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class MouseUpListener implements Listener {
    final LogoEditorCanvas owner;

    MouseUpListener(LogoEditorCanvas owner) {
        this.owner = owner;
    }

    public void handleEvent(Event e) {
        if (e.type == SWT.FocusOut) {
            owner.mouseUp(null);
        }
    }
}
