/*
 * When the panel list's selection changes, shows the first selected panel through the navigator of
 * the controller that is the list's input.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.DocumentController;
import com.meltalor.reports.Panel;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ItemSelectionListener implements ISelectionChangedListener
{
	final PanelListView owner;

	ItemSelectionListener(PanelListView owner)
	{
		this.owner = owner;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		final IStructuredSelection sel = (IStructuredSelection) owner.viewer.getSelection();
		// Header strings are filtered out before the cast to Panel, which would otherwise throw
		// ClassCastException.
		if (sel.getFirstElement() instanceof String)
		{
			// Group header selected
			return;
		}
		Panel item = (Panel) sel.getFirstElement();
		// An empty selection gives a null first element, so clearing the list's selection
		// navigates nowhere.
		if (item != null)
		{
			final DocumentController c = (DocumentController) owner.viewer.getInput();
			c.getNavigator().show(item);
		}
	}
}
