/*
 * Fills one table row when an SWT event names its item. The row's index in panel.table picks the
 * ItemPresenter at the same index of the model's item list, so the table and the list must share
 * order. The icon comes from the display's shared JFace resource manager, and each of the five
 * cells gets its text from the presenter.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ItemPresenter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class TableRowUpdater implements Listener {
	final Composite parent;

	final ContactListPanel panel;

	TableRowUpdater(ContactListPanel panel, Composite parent) {
		this.panel = panel;
		this.parent = parent;
	}

	public void handleEvent(Event event) {
		TableItem item = (TableItem) event.item;
		int index = panel.table.indexOf(item);
		ItemPresenter w = (ItemPresenter) panel.model.getItems().get(
				index);
		ImageDescriptor descriptor = WidgetUtils.getIconDescriptor(w.getIcon());
		Image image = JFaceResources.getResources(parent.getDisplay())
				.createImageWithDefault(descriptor);
		item.setImage(image);
		// Column order is name, balance, contact, phone number, email.
		item.setText(0, w.getTitle());
		item.setText(1, w.getAmountText());
		item.setText(2, w.getContactName());
		item.setText(3, w.getPhone());
		item.setText(4, w.getEmail());
	}
}
