/*
 * Updates a menu entry whenever a property of what it watches changes.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

class PropertyListener implements IPropertyChangeListener {

	final ActionMenuEntry owner;

	PropertyListener(ActionMenuEntry owner) {this.owner = owner;}

	@Override public void propertyChange(PropertyChangeEvent event) {
		// Any property change triggers an update, whatever the property.
		owner.updateState();
	}

}
