/*
 * Recomputes the target item's visibility on every property change it receives; it does not look
 * at which property changed.
 */
package com.meltalor.swt.ui;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class PropertyChangeRelay implements IPropertyChangeListener {
    @Override public void propertyChange(PropertyChangeEvent event) {
        target.updateVisibility();
    }

    PropertyChangeRelay(DynamicActionItem2 target) {
        this.target = target;
    }

    final DynamicActionItem2 target;
}
