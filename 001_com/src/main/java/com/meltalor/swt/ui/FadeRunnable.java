/*
 * One animation step for a ButtonStripCanvas: it moves animationProgress by one twelfth toward 1
 * when expanded or toward 0 when collapsed, keeps it in that range, redraws, and calls
 * updateAnimation.
 */
package com.meltalor.swt.ui;

class FadeRunnable implements Runnable
{
    final ButtonStripCanvas canvas;

    FadeRunnable(ButtonStripCanvas parent) {
        this.canvas = parent;
    }

    public void run() {
        // Cleared before the disposed check, so the flag never stays set once this step has run.
        canvas.animationPending = false;
        if (canvas.isDisposed()) {
            return;
        }
        canvas.redrawAll();

        int direction = canvas.expanded ? 1 : -1;
        float animationChange = 0.083333336F;
        // Example: expanding from 0.95 gives about 1.033, clamped to 1 below.
        canvas.animationProgress += animationChange * direction;
        canvas.animationProgress = Math.min(canvas.animationProgress, 1);
        canvas.animationProgress = Math.max(canvas.animationProgress, 0);
        canvas.redrawAll();
        canvas.updateAnimation();
    }
}
