/*
 * Draws a strip of clickable items, each a rounded box with an icon, a title and an optional
 * second line, over a background image on a double-buffered canvas, and slides between two sets of
 * items chosen by each item's enabled flag. The expanded flag picks which set can be hovered and
 * clicked, and animationProgress (0 shows the enabled set, 1 the other) sets every item's
 * horizontal slide and alpha. Changes of progress run through a 20 ms display timer handled by
 * FadeRunnable. Mouse listeners store the pointer position and pressed item, after which
 * updateCursor recomputes each item's ButtonState and repaints only the items that changed. Item
 * rectangles are stored unshifted, and getItemBounds adds centering and slide offsets on every
 * paint and hit test, so hovering follows the moving boxes.
 */
package com.meltalor.swt.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.ui.ImageResource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.SwtHackUtils;

public class ButtonStripCanvas extends Canvas {
    Image backgroundImage = null;
    /**
     * Owned by this canvas and disposed by CanvasDisposeListener; backgroundImage comes from the
     * JFace resource registry instead.
     */
    Image stripImage = null;
    /**
     * Used by the offset methods as a half-size: the strip is centered by subtracting it from half
     * the canvas size.
     */
    public Point preferredSize = new Point(400, 250);
    boolean expanded = false;
    /**
     * Runs from 0, where enabled items are in place and fully visible, to 1, where items with
     * enabled false are in place.
     */
    float animationProgress = 0f;
    /**
     * True once a timer has been queued; while it is set, scheduleAnimation queues no second
     * timer.
     */
    boolean animationPending = false;
    private Point mousePosition = new Point(0, 0);
    private Point padding = new Point(10, 11);
    private List<HitArea> items = new ArrayList<HitArea>();
    /**
     * While non-null, stateOf can mark only this item PRIMED, and no other item can show
     * MOUSE_OVER.
     */
    HitArea pressedItem = null;
    Font titleFont;

    public ButtonStripCanvas(Composite parent) {
        // NO_BACKGROUND means SWT does not clear the area first, so the paint listeners must cover
        // every pixel themselves.
        super(parent, SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);

        ImageDescriptor backgroundDescriptor = WidgetUtils
                .getIconDescriptor(ImageResource.CLOCK);
        this.backgroundImage = JFaceResources.getResources(parent.getDisplay())
                .createImageWithDefault(backgroundDescriptor);
        Rectangle rect = this.backgroundImage.getBounds();

        // Fixed-width strip holding the right-aligned background image.
        int resizedVeinWidth = 50;
        this.stripImage = new Image(parent.getDisplay(), resizedVeinWidth,
                rect.height);

        GC gc = new GC(this.stripImage);
        // The negative x keeps only the rightmost columns: a 120-pixel-wide image is drawn at 50 -
        // 120 = -70, so its last 50 columns fill the strip.
        gc.drawImage(this.backgroundImage, resizedVeinWidth - rect.width, 0);
        // The GC is freed as soon as the strip is drawn; the strip image stays and is freed on
        // dispose.
        gc.dispose();

        FontData titleFontData;
        if (SwtHackUtils.isMac) {
            titleFontData = new FontData("Lucida Grande", 16, SWT.NORMAL);
        } else {
            titleFontData = new FontData("Tahoma", 13, SWT.NORMAL);
        }

        this.titleFont = new Font(getDisplay(), titleFontData);

        addMouseListener(new MouseDragListener(this));
        addMouseTrackListener(new TooltipHoverListener(this));
        addMouseMoveListener(new MouseMoveHandler(this));
        addDisposeListener(new CanvasDisposeListener(this));
        // The painter gets the full background image size measured above, not the 50-pixel strip
        // size.
        addPaintListener(new BackgroundPainter(this, rect));
    }

    /**
     * Must run after the mouse position or pressedItem changes, because item states are only
     * recomputed here.
     */
    final void updateCursor() {
        boolean everyoneNormal = true;

        for (HitArea item : this.items) {

            ButtonState oldState = item.state;
            ButtonState newState = stateOf(item);

            if (oldState != newState) {
                item.state = newState;
                // Only a changed item's area is repainted, so plain mouse moves over one item do
                // not repaint the whole strip.
                redrawItem(item);
            }

            if (newState != ButtonState.NORMAL) {
                everyoneNormal = false;
            }
        }

        // Outside the Mac, the hand cursor shows while any item is hovered or primed, and the
        // default cursor returns once every item is NORMAL.
        if (!SwtHackUtils.isMac) {
            setCursor(everyoneNormal ? null : getDisplay().getSystemCursor(
                    SWT.CURSOR_HAND));
        }

        setToolTipText(null);
    }

    /**
     * With no pressedItem, the selectable item under the mouse is MOUSE_OVER. Once pressedItem is
     * set, only that item can become PRIMED.
     */
    private ButtonState stateOf(HitArea item) {
        if (!isSelectable(item))
            return ButtonState.NORMAL;
        else if (isHovered(item))
            return pressedItem == null ? ButtonState.MOUSE_OVER
                    : item == pressedItem ? ButtonState.PRIMED
                            : ButtonState.NORMAL;
        else
            return ButtonState.NORMAL;
    }

    /**
     * Items marked separate are labels and never take hover or clicks; with expanded false only
     * enabled items qualify, with expanded true only the others.
     */
    private boolean isSelectable(HitArea item) {
        return !item.separate && item.enabled != expanded;
    }

    void setMousePosition(MouseEvent e) {
        this.mousePosition = new Point(e.x, e.y);
    }

    final boolean isHovered(HitArea hitArea) {
        // Uses the shifted, animated bounds, so a box sliding under a still pointer becomes
        // hovered.
        return getItemBounds(hitArea).contains(this.mousePosition);
    }

    /**
     * Returns the first match in insertion order, or null when the pointer is over no selectable
     * item.
     */
    final HitArea findHoveredItem() {
        for (HitArea hitArea : this.items) {
            if (isSelectable(hitArea) && isHovered(hitArea))
                return hitArea;
        }
        return null;
    }

    protected int getVerticalOffset() {
        // Example: a canvas 600 high gives 300 - 250 = 50, clamped to 0, while 400 high gives -50;
        // the strip moves up on small canvases but never down.
        int offset = getSize().y / 2 - this.preferredSize.y;
        if (offset > 0)
            offset = 0;

        return offset;
    }

    protected int getHorizontalOffset() {
        // Not clamped: a canvas 1000 wide gives 500 - 400 = 100, and one 600 wide gives -100.
        return getSize().x / 2 - this.preferredSize.x;
    }

    protected void updateAnimation() {
        // Progress is compared with exactly 0 or 1, so scheduling stops only once progress reaches
        // the target value exactly.
        if (this.animationProgress == getTargetProgress())
            return;

        scheduleAnimation();
    }

    private int getTargetProgress() {
        return this.expanded ? 1 : 0;
    }

    private void scheduleAnimation() {
        if (this.animationPending)
            return;

        // Reset to the default cursor while animating.
        setCursor(null);

        Display display = getDisplay();
        // timerExec runs the runnable once on the UI thread after 20 ms.
        display.timerExec(20, new FadeRunnable(this));

        this.animationPending = true;
    }

    protected void redrawAll() {
        for (HitArea item : this.items) {
            redrawItem(item);
        }
    }

    private void redrawItem(HitArea item) {
        Rectangle bounds = getItemBounds(item);

        // The last argument is false, so child widgets are not repainted; the area is only marked
        // dirty and painted in a later paint event.
        redraw(bounds.x, bounds.y, bounds.width, bounds.height, false);
    }

    /**
     * An enabled item's visibility runs from 1 down as progress rises, and a disabled item's runs
     * up. The 1.3 scale minus 0.3 keeps an item invisible for the first part of its own fade: a
     * disabled item at progress 0.5 gets 0.5 * 1.3 - 0.3 = 0.35, stays at 0 up to about 0.23, and
     * reaches 1 only at progress 1.
     */
    private float getEasedProgress(boolean enabled) {
        float progress = enabled ? 1.0f - this.animationProgress
                : this.animationProgress;

        return Math.max(progress * 1.3f - 0.3f, 0f);
    }

    void paintItems(PaintEvent e) {
        for (HitArea item : this.items) {
            paintItem(e, item);
        }
    }

    private void paintItem(PaintEvent e, HitArea item) {
        float progress = getEasedProgress(item.enabled);
        Rectangle bounds = getItemBounds(item);

        if (item.separate) {
            paintCenteredText(e, item.text, progress, bounds);
            return;
        }

        Color backgroundColor = new Color(e.display, item.state.background);

        e.gc.setAntialias(SWT.ON);

        // Each ButtonState supplies its own fill and border opacity, scaled by the fade so hidden
        // items draw nothing.
        e.gc.setAlpha((int) (progress * item.state.fillAlpha * 0xff));

        e.gc.setBackground(backgroundColor);
        int arc = 6;
        int borderWidth = 2;
        // With arc 6 and border 2 the fill uses radius 5 and is inset 2 pixels on each side, so it
        // sits inside the border stroke.
        int outerRadius = arc - borderWidth / 2;
        int radiusFix = borderWidth;
        e.gc.fillRoundRectangle(bounds.x + radiusFix, bounds.y + radiusFix,
                bounds.width - radiusFix * 2, bounds.height - radiusFix * 2,
                outerRadius, outerRadius);
        backgroundColor.dispose();

        e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_WHITE));
        e.gc.setLineWidth(borderWidth);
        // A 2-pixel line is centered on its path, so insetting by 1 keeps the whole border inside
        // the item bounds.
        int outset = borderWidth / 2;

        e.gc.setAlpha((int) (progress * item.state.borderAlpha * 0xff));

        e.gc.drawRoundRectangle(bounds.x + outset, bounds.y + outset,
                bounds.width - outset * 2, bounds.height - outset * 2, arc, arc);

        e.gc.setAlpha((int) (progress * 0xff));

        // A primed item draws its icon and text one pixel right and down, so the button looks
        // pressed.
        int clickedFix = item.state == ButtonState.PRIMED ? 1 : 0;

        e.gc.drawImage(item.image, bounds.x + this.padding.x + clickedFix,
                bounds.y + this.padding.y + clickedFix);

        e.gc.setTextAntialias(SWT.ON);
        e.gc.setFont(this.titleFont);

        Color textColor = new Color(getDisplay(), item.state.foreground);
        e.gc.setForeground(textColor);

        int height = e.gc.getFontMetrics().getHeight();

        Rectangle imageBounds = item.image.getBounds();
        int textX = bounds.x + this.padding.x + imageBounds.width + 8
                + clickedFix;
        // Without a second line the title is centered on the icon: a 32-pixel icon and a 16-pixel
        // font give (32 - 16) / 2 = 8. With one, the title sits at the top and the second line
        // goes 5 pixels below it.
        int textY = item.tooltip == null ? (imageBounds.height - height) / 2
                : 0;
        int textY2 = bounds.y + this.padding.y + textY + clickedFix;
        // Space left between the text start and the right border, less an 8-pixel margin.
        int maxTextWidth = bounds.x + bounds.width - textX - 8 - borderWidth;

        Rectangle originalClip = e.gc.getClipping();
        // Intersecting with the current clip keeps text inside both the paint area and the item's
        // border.
        Rectangle textClip = originalClip.intersection(inset(bounds,
                borderWidth));
        e.gc.setClipping(textClip);

        // The shortened text is cached on the item after the first paint, so later paints skip
        // measuring; a new text or width takes effect only once lastText is set back to null.
        if (item.lastText == null)
            item.lastText = ellipsize(e.gc, item.text, maxTextWidth);

        e.gc.drawString(item.lastText, textX, textY2, true);

        if (item.tooltip != null) {
            // The second line uses the canvas's own font, not the title font, and is measured with
            // that font.
            e.gc.setFont(getFont());
            if (item.lastTooltip == null)
                item.lastTooltip = ellipsize(e.gc, item.tooltip, maxTextWidth);
            e.gc.drawString(item.lastTooltip, textX, textY2 + height + 5, true);
        }

        textColor.dispose();
        // The clip is restored because the same GC paints the rest of the items.
        e.gc.setClipping(originalClip);
    }

    /**
     * Separate items draw only their text, centered in the bounds with the NORMAL color and no box
     * or icon.
     */
    private void paintCenteredText(PaintEvent e, String text, float progress,
            Rectangle bounds) {
        e.gc.setFont(this.titleFont);
        e.gc.setAlpha((int) (progress * 0xff));

        Point extent = e.gc.stringExtent(text);
        Color textColor = new Color(getDisplay(), ButtonState.NORMAL.foreground);
        e.gc.setForeground(textColor);
        int x = bounds.x + (bounds.width - extent.x) / 2;
        int y = bounds.y + (bounds.height - extent.y) / 2;
        e.gc.drawString(text, x, y, true);
        textColor.dispose();
    }

    private String ellipsize(GC gc, String text, int maxTextWidth) {
        // Text that fits comes back as the same string, with no ellipsis.
        if (gc.stringExtent(text).x <= maxTextWidth)
            return text;

        String ellipsis = "...";
        // Removes one character at a time from the end and returns the first fit: "Invoices" too
        // wide tries "Invoices...", "Invoice...", and so on down to a 3-character prefix.
        for (int i = text.length(); i >= ellipsis.length(); --i) {
            String truncated = text.substring(0, i) + ellipsis;
            if (gc.stringExtent(truncated).x <= maxTextWidth)
                return truncated;
        }

        // When even the shortest try is too wide, the first three characters plus the ellipsis are
        // returned whether or not they fit.
        return text.substring(0, 3) + ellipsis;
    }

    private Rectangle inset(Rectangle bounds, int amount) {
        // Shrinks every side by amount, so width and height each lose twice that.
        return new Rectangle(bounds.x + amount, bounds.y + amount, bounds.width
                - amount * 2, bounds.height - amount * 2);
    }

    private Rectangle getItemBounds(HitArea item) {
        Rectangle bounds = item.bounds;

        // Builds a new Rectangle on each call, so item.bounds keeps its unshifted layout values.
        return new Rectangle(bounds.x + getHorizontalOffset()
                + getSlideOffset(item), bounds.y + getVerticalOffset(),
                bounds.width, bounds.height);
    }

    private int getSlideOffset(HitArea item) {
        // Example at progress 0.5: enabled items sit 160 pixels left of their spot and the others
        // 160 pixels right; the int cast drops fractions toward zero.
        float maxOffset = 320;
        return (int) (item.enabled ? -this.animationProgress * maxOffset
                : (1 - this.animationProgress) * maxOffset);
    }

    public void addItem(HitArea hitArea) {
        this.items.add(hitArea);
        // Only the new item's area is repainted, at its current animated position.
        redrawItem(hitArea);
    }

    public void removeInactiveItems() {
        for (Iterator<HitArea> iter = this.items.iterator(); iter.hasNext();) {
            HitArea item = iter.next();
            if (!item.enabled) {
                // The repaint is queued before removal, while the item is still present, so its
                // old area gets painted over.
                redrawItem(item);
                // Removing through the iterator keeps the loop valid while the list shrinks.
                iter.remove();
            }
        }
    }

    public void toggle() {
        this.expanded = !this.expanded;
        // Starts the timer only when progress is not already at the new target.
        updateAnimation();
    }

    /**
     * Example without second text: a title 20 high gives max(20, 32) + 2 * 11 = 54. The width adds
     * 10 + 32 + 8 + 8 + 4 + 10 = 72 pixels to the widest line.
     */
    public Point computePreferredSize(String title, String text) {
        // A GC on the display is enough for measuring text and is disposed before returning.
        GC gc = new GC(getDisplay());

        gc.setFont(this.titleFont);
        Point titleSize = gc.stringExtent(title);

        int iconSize = 32;

        if (text == null) {
            titleSize.y = Math.max(titleSize.y, iconSize) + 2 * this.padding.y;
        } else {
            gc.setFont(getFont());
            Point textSize = gc.stringExtent(text);
            titleSize.x = Math.max(titleSize.x, textSize.x);
            // With a second line the height stacks title, both paddings, a 5-pixel gap and the
            // second line; the icon height is not taken into account.
            titleSize.y += 2 * this.padding.y + 5 + textSize.y;
        }

        int spaceBetweenImageAndText = 8;
        int spaceAfterText = 8;
        int scaleSize = 4;
        int minEdgePadding = 10;
        titleSize.x += this.padding.x + iconSize + spaceBetweenImageAndText
                + spaceAfterText + scaleSize + minEdgePadding;

        gc.dispose();
        return titleSize;
    }

    /**
     * Skips the animation: the first redrawAll marks items at their old positions, and the second
     * marks them at the final ones after progress jumps straight to 0.
     */
    public void collapse() {
        if (!this.expanded)
            return;

        redrawAll();

        this.expanded = false;
        this.animationProgress = getTargetProgress();

        redrawAll();
    }
}
