/*
 * When Return traverses out of the field, it applies the from-date value to the owning panel's
 * model. Other traversal details are left alone.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TabKeyTraverseHandler implements TraverseListener {
    final DateRangePanel owner;

    TabKeyTraverseHandler(DateRangePanel owner) {
        this.owner = owner;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_RETURN)
            owner.applyFromDate(owner.model);
    }
}
