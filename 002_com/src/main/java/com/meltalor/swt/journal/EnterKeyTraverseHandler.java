/*
 * Traverse listener: when Return is pressed in the field, it applies the to-date value to the
 * owning panel's model. Other traversal keys are left untouched.
 */
package com.meltalor.swt.journal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class EnterKeyTraverseHandler implements TraverseListener {
    final DateRangePanel owner;

    EnterKeyTraverseHandler(DateRangePanel owner) {
        this.owner = owner;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == SWT.TRAVERSE_RETURN)
            owner.applyToDate(owner.model);
    }
}
