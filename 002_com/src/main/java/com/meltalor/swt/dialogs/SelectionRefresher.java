/*
 * On any event, refreshes the panel list and, while the document is open, selects and reveals the
 * controller's current panel.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.ui.DocumentController;
import com.meltalor.reports.Panel;
import com.meltalor.util.Listener2;

import org.eclipse.jface.viewers.StructuredSelection;

class SelectionRefresher implements Listener2
{
	final PanelListView onChange;

	SelectionRefresher(PanelListView owner)
	{
		onChange = owner;
	}

	public void onEvent(Object event)
	{
		onChange.viewer.refresh();
		DocumentController c = (DocumentController) onChange.viewer.getInput();
		if (c.isOpen())
		{
			Panel data = c.getCurrentPanel();
			applySelection(new StructuredSelection(data));
		}
	}

	private void applySelection(StructuredSelection sel)
	{
		// An equal selection is not set again, since JFace's setSelection would notify the
		// selection-changed listeners once more.
		if (!sel.equals(onChange.viewer.getSelection()))
		{
			onChange.viewer.setSelection(sel, true);
		}
	}
}
