package com.meltalor.layout.action;

import org.eclipse.swt.graphics.Rectangle;

class RedrawTask implements Runnable {
    final SelectionHighlight owner;
    
    RedrawTask(SelectionHighlight owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.pending = false;
        // step counts frames. Reaching 10, a step of -1 or a disposed canvas ends the animation
        // and leaves step at -1, so nothing is rescheduled.
        if (owner.step == 10 || owner.step == -1 || owner.canvas.isDisposed()) {
            owner.step = -1;
            return;
        }
        owner.step++;
        Rectangle highlightBounds = owner.getHighlightBounds();
        owner.canvas.redraw(highlightBounds.x, highlightBounds.y,
                highlightBounds.width, highlightBounds.height, false);
        owner.startTimer();
    }
}
