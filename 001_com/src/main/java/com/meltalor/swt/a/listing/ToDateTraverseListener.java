/*
 * Applies the to-date text to the model when Return is pressed in its combo. Any other traversal,
 * such as Tab, does nothing here, and the event's doit flag is not touched.
 */
package com.meltalor.swt.a.listing;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class ToDateTraverseListener implements TraverseListener {

    ToDateTraverseListener(DatePanel owner) {
        this.owner = owner;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_RETURN)
            owner.applyToDate(owner.dataSource);
    }

    final DatePanel owner;

}
