/*
 * One tick of a highlight animation. At step 10, when already stopped, or once the editor is
 * disposed, the animation stops with step -1. Otherwise it advances the step, redraws only the
 * current frame rectangle and calls start to schedule the next tick.
 */
package com.meltalor.logo.editor;

import org.eclipse.swt.graphics.Rectangle;

class RepaintTask implements Runnable {
    final HighlightAnimator owner;

    RepaintTask(HighlightAnimator owner) {
        this.owner = owner;
    }

    public void run() {
        owner.running = false;
        // 10 is the last step, -1 means stopped
        if (owner.step == 10 ||
            owner.step == -1 ||
            owner.editor.isDisposed()) {
            owner.step = -1;
        } else {
            owner.step ++;
            Rectangle r = owner.getFrame();
            // Passing false leaves child widgets out of the redraw.
            owner.editor.redraw(r.x, r.y, r.width, r.height, false);
            owner.start();
        }
    }
}
