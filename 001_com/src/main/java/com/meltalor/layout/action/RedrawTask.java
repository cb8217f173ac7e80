package com.meltalor.layout.action;

import org.eclipse.swt.graphics.Rectangle;

class RedrawTask implements Runnable {
    final SelectionHighlight owner;
    
    RedrawTask(SelectionHighlight owner) {
        this.owner = owner;
    }
    
    public void run() {
        owner.timerRunning = false;
        // frame counts frames. Reaching 10, a frame of -1 or a disposed canvas ends the animation
        // and leaves frame at -1, so nothing is rescheduled.
        if (owner.frame == 10 || owner.frame == -1 || owner.view.isDisposed()) {
            owner.frame = -1;
            return;
        }
        owner.frame++;
        Rectangle highlightBounds = owner.getHighlightBounds();
        owner.view.redraw(highlightBounds.x, highlightBounds.y,
                highlightBounds.width, highlightBounds.height, false);
        owner.startTimer();
    }
}
