/*
 * Action that moves the navigator's selected transaction one row up. It is available only while
 * TransactionNavigator.canMoveUp is true, and its status text is just its name.
 */
package com.meltalor.actions;

import com.meltalor.ui.ImageResource;
import org.eclipse.swt.SWT;

class MoveUpAction extends Action2 {

    final TransactionNavigator navigator;

    MoveUpAction(TransactionNavigator navigator, String text) {
        super(text);
        this.navigator = navigator;
    }

    @Override
    protected void doExecute() {
        // moveUp throws IllegalStateException when the move is not allowed, so availability must
        // hold before this runs.
        navigator.moveUp();
    }

    @Override
    public String getTooltip() {
        return "Move the selected transaction up";
    }

    @Override
    public boolean isAvailable() {
        return navigator.canMoveUp();
    }

    @Override
    public ImageResource getToolbarIcon() {
        return ImageResource.MAC_UP;
    }
    
    @Override
    public String getStatusText() {
        return getName();
    }

    @Override
    public ImageResource getIcon() {
        return ImageResource.UP;
    }
    
    @Override
    public ImageResource getDisabledIcon() {
        return ImageResource.UP_DISABLED;
    }
    
    @Override
    public int getAccelerator() {
        return SWT.CTRL | SWT.ARROW_UP;
    }
}
