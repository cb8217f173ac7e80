/*
 * Labels rows of the panel list: String entries act as group headers and show only their own text,
 * while Panel entries show their title and an icon chosen by the panel's permission.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.reports.Panel;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class ItemLabelProvider extends ColumnLabelProvider
{
	final PanelListView owner;

	ItemLabelProvider(PanelListView owner)
	{
		this.owner = owner;
	}

	@Override
	public String getText(Object element)
	{
		if (element instanceof String)
		{
	        return (String) element;
		}

		Panel item = (Panel) element;

        return item.title;
	}

	@Override
	public Image getImage(Object element)
	{
		if (element instanceof String)
		{
	        return null;
		}

		Panel tile = (Panel) element;

		final ImageDescriptor id = IconLoader.getDescriptor(tile.permission);
		// The image comes from the JFace resource manager for the table's display, which owns it
		// and falls back to a default image if the descriptor cannot be created.
		return JFaceResources.getResources(owner.viewer.getTable().getDisplay())
			.createImageWithDefault(id);
	}
}
