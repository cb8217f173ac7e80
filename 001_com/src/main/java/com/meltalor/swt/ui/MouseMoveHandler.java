package com.meltalor.swt.ui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

/**
 * Follows the pointer over the strip: items whose hover state changes are repainted and the cursor
 * is updated.
 */
class MouseMoveHandler implements MouseMoveListener {
    final ButtonStripCanvas canvas;

    MouseMoveHandler(ButtonStripCanvas canvas) {
        this.canvas = canvas;
    }

    public void mouseMove(MouseEvent e) {
        canvas.setMousePosition(e);
        canvas.updateCursor();
    }
}
