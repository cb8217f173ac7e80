/*
 * Owner-drawn button painted over a TiledLabel parent. Each paint copies the parent's background
 * under the button, then draws a translucent rounded fill, a white rounded border, an optional
 * icon and a label. The pressed and hovered flags are set by the listeners registered in the
 * constructor, and together they choose the colors, alphas and a one-pixel press offset. A
 * left-button release fires the selection listeners only if the cursor is still over the button.
 */
package com.meltalor.swt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;

public class HoverButton extends Canvas {
    private static final RGB PRESSED_COLOR =  new RGB(17, 40, 117);
    private static final RGB NORMAL_COLOR = new RGB(22, 52, 154);
    private static final RGB HOVER_TEXT_COLOR = new RGB(244, 246, 252);
    private static final RGB TEXT_COLOR = new RGB(220, 228, 244);
    
    /**
     * Off-screen image managed by ButtonBufferPaintListener; it is null until the first paint.
     */
    Image buffer;
    private Image icon;
    private String label = ""; //$NON-NLS-1$
    /**
     * Package-visible so the listener classes can update it and then redraw.
     */
    boolean pressed = false;
    boolean hovered = false;
    private List listeners = new ArrayList();
    
    /**
     * The parent must be a TiledLabel, because paintButton casts getParent() to one.
     */
    public HoverButton(TiledLabel composite) {
        super(composite, SWT.NO_BACKGROUND);
        
        setDragDetect(false);
        if (!SwtHackUtils.isMac) {
            setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        }

        addFocusListener(new HoverButtonFocusListener(this));
        addPaintListener(new ButtonBufferPaintListener(this));
        addMouseTrackListener(new HoverButtonMouseTrackListener(this));
        addMouseListener(new HoverButtonMouseListener(this));
        addDisposeListener(new ImageDisposeListener(this));
    }
    
    protected void paintButton(GC gc) {
        Device device = gc.getDevice();
        // Bounds are in parent coordinates, so passing rect.x and rect.y lines the parent's tiles
        // up with what surrounds the button.
        Rectangle rect = getBounds();
        
        ((TiledLabel)getParent()).paintTiled(gc, rect.x, rect.y);
        
        Color fillColor = new Color(device, getFillColor());
        gc.setAntialias(SWT.ON);
        // Percent alpha is scaled to 0..255: 40 gives 40*256/100 = 102 and 50 gives 128.
        gc.setAlpha(getFillAlpha() * 256 / 100);
        gc.setBackground(fillColor);
        final int BORDER_WIDTH = 2;        
        int cornerWidth = 6;
        int cornerHeight = 6;
        // The arcs shrink by half the border width, 6-1 = 5, so the fill's corners sit inside the
        // border's 6-pixel arcs.
        cornerWidth -= BORDER_WIDTH / 2;
        cornerHeight -= BORDER_WIDTH / 2;
        // Example: a 100x30 button gets a 96x26 fill at (2,2).
        gc.fillRoundRectangle(BORDER_WIDTH, BORDER_WIDTH,
            rect.width - BORDER_WIDTH*2,
            rect.height - BORDER_WIDTH*2,
            cornerWidth, cornerHeight);
        fillColor.dispose();
        
        gc.setForeground(device.getSystemColor(SWT.COLOR_WHITE));
        gc.setLineWidth(BORDER_WIDTH);
        // A 2-pixel line is centered on its path, so a 1-pixel inset keeps the whole stroke inside
        // the button.
        int delta = BORDER_WIDTH/2;
        gc.setAlpha(getBorderAlpha() * 256 / 100);
        gc.drawRoundRectangle(
            delta, delta,
            rect.width - delta*2,
            rect.height - delta*2,
            6, 6);
        // Alpha goes back to opaque so the icon and label are not drawn translucent.
        gc.setAlpha(255);
        
        int pressOffset = isActive() ? 1 : 0;
        
        // The zero-size default puts the label at x = 18 when there is no icon.
        Rectangle iconBounds = new Rectangle(0, 0, 0, 0);
        if (icon != null) {
            iconBounds = icon.getBounds();
            // Example: a 16-pixel icon in a 30-pixel button is drawn at y = 7.
            gc.drawImage(icon, 10 + pressOffset, (rect.height - iconBounds.height) / 2 + pressOffset);
        }
        
        gc.setTextAntialias(SWT.ON);
        gc.setFont(getParent().getFont());
        Color color = new Color(device, getTextColor());
        gc.setForeground(color);
        int fontHeight = gc.getFontMetrics().getHeight();
        // The true flag draws the string with a transparent background.
        gc.drawString(label, 10 + iconBounds.width + 8 + pressOffset, (rect.height - fontHeight)/2 + pressOffset, true);
        color.dispose();
    }
    
    private RGB getTextColor() {
        if (hovered) {
            return HOVER_TEXT_COLOR;
        }
        return TEXT_COLOR;
    }
    
    private RGB getFillColor() {
        if (isActive()) {
            return PRESSED_COLOR;
        }
        return NORMAL_COLOR;
    }
    
    /**
     * Dragging off the button while pressed restores the normal look until the pointer returns.
     */
    private boolean isActive() {
        return (pressed && hovered);
    }
    
    private int getBorderAlpha() {
        if (isActive()) {
            return 50;
        }
        if (hovered) {
            return 45;
        }
        return 10;
    }
    
    private int getFillAlpha() {
        if (hovered) {
            return 50;
        }
        return 40;
    }
    
    /**
     * Unlike setLabel this does not redraw, and the image is never disposed by this class.
     */
    public void setIcon(Image icon) {
        this.icon = icon;
    }
    
    public void setLabel(String label) {
        this.label = label;
        redraw();
    }
    
    public void addSelectionListener(SelectionListener listener) {
        listeners.add(listener);
    }
    
    /**
     * The cursor check drops releases that happen after the pointer has left the button.
     */
    void fireSelection(MouseEvent event) {
        if (getDisplay().getCursorControl() != this) {
            return;
        }
        for (Iterator it = listeners.iterator(); it.hasNext();) {
            SelectionListener listener = (SelectionListener)it.next();
            // Each listener gets a fresh Event carrying the click's position, button and
            // modifiers.
            Event e = new Event();
            e.button = event.button;
            e.count = event.count;
            e.data = event.data;
            e.display = event.display;
            e.stateMask = event.stateMask;
            e.time = event.time;
            e.widget = event.widget;
            e.x = event.x;
            e.y = event.y;
            SelectionEvent newEvent = new SelectionEvent(e);
            listener.widgetSelected(newEvent);
        }
    }
}
