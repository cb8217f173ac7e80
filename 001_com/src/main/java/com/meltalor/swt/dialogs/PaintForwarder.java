/*
 * Passes every paint event of the control it is attached to on to LogoDialog.paintImage, which
 * does the drawing.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;

class PaintForwarder implements PaintListener {

    PaintForwarder(LogoDialog owner) {
        this.owner = owner;
    }

    public void paintControl(PaintEvent e) {
        owner.paintImage(e);
    }

    final LogoDialog owner;

}
