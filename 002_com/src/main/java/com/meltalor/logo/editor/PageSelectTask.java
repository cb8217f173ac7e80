/*
 * Sets the combo item's view to the index selected in its combo. The owner chain reaches the
 * PageComboItem through the BusyIndicatorListener's owner.
 */
package com.meltalor.logo.editor;

class PageSelectTask implements Runnable {
    final BusyIndicatorListener owner;

    PageSelectTask(BusyIndicatorListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.view.setPageIndex(owner.owner.combo.getSelectionIndex());
    }
}
