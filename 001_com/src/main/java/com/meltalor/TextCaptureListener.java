/*
 * Replaces Main.args with one entry holding the event's text, which is later opened as a file.
 */
package com.meltalor;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class TextCaptureListener implements Listener {
    public void handleEvent(final Event event) {
        String fileName = event.text;
        Main.args = new String[] {fileName};
    }
}
