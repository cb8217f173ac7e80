/*
 * Supplies rows for the panel list from a DocumentController input and keeps the owner's context
 * listener attached to whichever controller is the current input. While the document is closed
 * getElements returns an empty array; otherwise it returns nine panels in a fixed order, preceded
 * on Mac by a plain String header row.
 */
package com.meltalor.swt.dialogs;

import java.util.ArrayList;
import java.util.List;

import com.meltalor.ui.DocumentController;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.SwtHackUtils;

class ItemContentProvider implements IStructuredContentProvider
{
	final PanelListView owner;

	ItemContentProvider(PanelListView owner)
	{
		this.owner = owner;
	}

	@Override
	public Object[] getElements(Object inputElement)
	{
		final DocumentController c = (DocumentController) inputElement;

		if (c.isOpen())
		{
			List<Object> result = new ArrayList<Object>();
			// This String row is shown as plain text with no image by ItemLabelProvider and
			// skipped by ItemSelectionListener.
			if (SwtHackUtils.isMac)
			{
				result.add("LISTS");
			}
			result.add(c.getAccountsPanel());
			result.add(c.getCustomersPanel());
			result.add(c.getSuppliersPanel());
			result.add(c.getProductsPanel());
			result.add(c.getProjectsPanel());
			result.add(c.getEmployeesPanel());
			result.add(c.getAssetsPanel());
			result.add(c.getBudgetsPanel());
			result.add(c.getTemplatesPanel());
			return result.toArray();
		}
		return new Object[0];
	}

	@Override
	public void dispose() { }

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// Moving the listener from the old input to the new one leaves only the current controller
		// notifying the owner; a null on either side means there was or will be no input.
		if (oldInput != null)
		{
			((DocumentController) oldInput).removeListener(owner.contextListener);
		}
		if (newInput != null)
		{
			((DocumentController) newInput).addListener(owner.contextListener);
		}
	}
}
