/*
 * Passes each key-pressed event unchanged to the owning SmartComboCellEditor's keyReleaseOccured.
 * No other key events are handled.
 */
package com.meltalor.swt.editors;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class EditorKeyReleaseListener extends org.eclipse.swt.events.KeyAdapter {
    final SmartComboCellEditor owner;

    public void keyPressed(KeyEvent e) {
        this.owner.keyReleaseOccured(e);
    }
    EditorKeyReleaseListener(SmartComboCellEditor self) {
        super();
        this.owner = self;
    }

}
