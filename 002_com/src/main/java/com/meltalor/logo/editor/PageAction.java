/*
 * Base for the page navigation actions. It loads the normal and disabled icons and starts
 * disabled. setPage binds a canvas and registers a PageStateListener with the canvas's throttle,
 * so the subclass's updateEnabled runs on each throttle event. It also adds a dispose listener
 * that removes that registration again.
 */
package com.meltalor.logo.editor;

import com.meltalor.ui.IconKey;
import com.meltalor.swt.dialogs.IconLoader;
import com.meltalor.util.Listener2;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.SwtHackUtils;

public abstract class PageAction extends Action {
    ZoomableCanvas page;
    Listener2 listener = new PageStateListener(this);

    public PageAction(String string, IconKey upIcon, IconKey downIcon, IconKey macIcon) {
        super(string);
        setImageDescriptor(IconLoader.load(upIcon));
        setDisabledImageDescriptor(IconLoader.load(downIcon));
        // On Mac the action shows only the Mac icon, with no text and no disabled icon, and the
        // label moves to the tooltip.
        if (SwtHackUtils.isMac) {
            setText(null);
            setImageDescriptor(IconLoader.load(macIcon));
            setDisabledImageDescriptor(null);
            setToolTipText(string);
        }
        // Stays disabled until a page is bound and a throttle event lets the listener recompute
        // the state.
        setEnabled(false);
    }
    
    public PageAction(String string, IconKey upIcon, IconKey downIcon) {
        this(string, upIcon, downIcon, upIcon);
    }

    /**
     * Each call adds another throttle listener and another dispose hook, so bind a canvas only
     * once.
     */
    public void setPage(ZoomableCanvas p) {
        page = p;
        page.getThrottle().addListener(listener);
        page.addDisposeListener(new DisposeUnregister(this, page));
    }

    /**
     * Runs only when the page has a layout; otherwise the listener disables the action directly.
     */
    protected abstract void updateEnabled();

    public ZoomableCanvas getPage() {
        return page;
    }
}
