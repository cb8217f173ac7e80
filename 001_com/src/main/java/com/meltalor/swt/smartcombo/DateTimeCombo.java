package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;

public class DateTimeCombo extends ComboBase {
    /**
     * Used to determine whether our calendar is in a collapsed state (i.e.,
     * just showing day-of-month, or an expanded state showing the full graphic
     * calendar)
     * <ul>
     * <li>Zero means "collapsed"</li>
     * <li>Any other value means "expanded"</li>
     * </ul>
     */
    private int expansionLevel = 0;

    public DateTimeCombo(Composite parent, int style) {
        super(parent, style);
        maskStyle(style);
    }

    @Override
    protected void createControl() {
        // The calendar is created in the pop-up shell rather than in this combo.
        calendar = new DateTime(popup, SWT.CALENDAR);
    }

    @Override
    protected void handleEventFallback(Event event) {
        processEvent(event);
    }

    @Override
    protected void layoutControl() {
        Point size = calendar.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        calendar.setBounds(new Rectangle(getMarginOffset(), getMarginOffset(),
            size.x, size.y));
    }

    /*
     * Clicks in the calendar's header area expand the view and later clicks
     * below it collapse it again; other clicks below the header close the
     * drop-down and are forwarded.
     */
    @Override
    void handleMouseDown(Event event) {
        // Only the primary button is handled; other presses are ignored.
        if (event.button != 1)
            return;

        // Expansion is tracked only on Vista or later; elsewhere every click takes the forwarding
        // path below.
        if (isVistaOrLater()) {
            if (isCollapseEvent(event)) {
                // Counting only: the click is consumed without closing or forwarding.
                expansionLevel--;
                return;
            } else if (isExpandEvent(event)) {
                expansionLevel++;
                return;

            }
        }

        if (!isInHeaderArea(event)) {
            layoutChildren(false);
            forwardMouseDown(event);
        }
    }

    private boolean isInHeaderArea(Event event) {
        // The header is the top 30 pixels; y equal to 30 still counts.
        return event.y <= 30;
    }

    private boolean isCollapseEvent(Event event) {
        // Collapse needs at least one expansion, so expansionLevel never drops below zero.
        return expansionLevel > 0 && !isInHeaderArea(event);
    }

    private boolean isExpandEvent(Event event) {
        // expansionLevel is capped at 3. x must lie strictly between 19 and 205, so x of 19 or 205
        // does not expand.
        return expansionLevel < 3 && isInHeaderArea(event) && event.x > 19
            && event.x < 205;
    }

    boolean isVistaOrLater() {
        return SwtHackUtils.isAtLeastVista;
    }

    @Override
    public int getMarginOffset() {
        // The offset is used for both x and y in layoutControl: -1 on Mac, 0 on Vista or later, 1
        // elsewhere.
        if (SwtHackUtils.isMac) {
            return -1;
        } else {
            return SwtHackUtils.isAtLeastVista ? 0 : 1;
        }
    }

    public DateTime getDateTime() {
        // The cast holds because createControl always assigns a DateTime.
        return (DateTime) calendar;
    }

    public void selectAll() {
        text.selectAll();
    }

    @Override
    protected void handleFocusOut(Event event) {
    }

    @Override
    protected boolean isEnabledOnPlatform() {
        // This combo reports itself as not enabled on Mac.
        return !SwtHackUtils.isMac;
    }

    @Override
    public void addKeyListener(KeyListener listener) {
        // Key listeners go to text, not to this composite.
        text.addKeyListener(listener);
    }
}
