/*
 * Lets one menu or toolbar entry stand in for a current action that can change. Each getter
 * forwards to the current Action2 when one is set. Otherwise it falls back to the group's own
 * name, icon or accelerator, or to null, false or unavailable. setCurrent moves one shared refresh
 * listener from the old action to the new one, so the current action's changes reach the group's
 * own listeners, and then notifies them once for the switch itself.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.util.Listener2;

/**
 * Proxy for whichever action is current. Name, icons, accelerator, tooltip, status and availability come
 * from it, with defaults when none is set.
 */
public class ActionGroup extends Action2 {

    private Action2 current = null;

    /**
     * A single listener instance serves every current action, so removeListener in detachListener
     * finds the same object that attachListener added.
     */
    private final Listener2 refreshListener = new GroupRefreshListener(this);

    private final ImageResource defaultIconKey;

    /**
     * Stays 0 until setDefaultAccelerator is called. It is returned as the accelerator only while
     * there is no current action.
     */
    private int defaultAccelerator = 0;
    
    public ActionGroup(String name, ImageResource icon) {
        super(name);
        this.defaultIconKey = icon;
    }
    
    @Override
    public String getName() {
        return current == null ? super.getName() : current.getName();
    }
    
    @Override
    public boolean isAvailable() {
        // With no current action the group is unavailable, whatever its own defaults are.
        return current != null && current.isAvailable();
    }

    @Override
    protected void doExecute() {
        // Requires current to be non-null, and calls run on the current action, not doExecute.
        current.run();
    }

    public void setCurrent(Action2 action) {
        // Detaching must come before current is reassigned, or the listener would stay on the old
        // action and its changes would keep refreshing this group.
        detachListener();
        current = action;
        attachListener();
        // Listeners are told of the switch because every delegated value may now differ.
        notifyListeners();
    }

    private void attachListener() {
        if (current != null)
            current.addListener(refreshListener);
    }

    private void detachListener() {
        if (current != null)
            current.removeListener(refreshListener);
    }

    @Override
    public ImageResource getIcon() {
        // Unlike the disabled and toolbar icons, the normal icon has a default, the one passed to
        // the constructor.
        return current == null ? defaultIconKey : current.getIcon();
    }

    @Override
    public int getAccelerator() {
        return current == null ? defaultAccelerator : current.getAccelerator();
    }

    @Override
    public ImageResource getDisabledIcon() {
        return current == null ? null : current.getDisabledIcon();
    }

    public void setDefaultAccelerator(int accelerator) {
        this.defaultAccelerator = accelerator;
    }

    @Override
    public String getTooltip() {
        return current == null ? null : current.getTooltip();
    }

    @Override
    public String getStatusText() {
        return current == null ? null : current.getStatusText();
    }
    
    @Override
    public boolean isEnabled() {
        return current == null ? false : current.isEnabled();
    }

    @Override
    public ImageResource getToolbarIcon() {
        return current == null ? null : current.getToolbarIcon();
    }
}
