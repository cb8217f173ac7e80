/*
 * Mouse-hover listener that sets the button strip canvas tooltip to the hovered item's text,
 * followed by its tooltip on a new line when one exists.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.io.LineBreakConstants;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

class TooltipHoverListener extends MouseTrackAdapter {
    final ButtonStripCanvas  canvas;

    TooltipHoverListener(ButtonStripCanvas buttonStripCanvas) {
        canvas = buttonStripCanvas;
    }

    @Override
    public void mouseHover(MouseEvent e) {
        canvas.setMousePosition(e);
        HitArea item = canvas.findHoveredItem();
        // The tooltip is updated only when an item reports isChanged(); otherwise the previous
        // text stays.
        if (item != null && item.isChanged()) {  // may be null if no item hovered over
            String name = item.text;
            if (item.tooltip != null)  // is null if no tooltip associated
                name += LineBreakConstants.lineSeparator + item.tooltip;
            canvas.setToolTipText(name);
        }
    }
}
