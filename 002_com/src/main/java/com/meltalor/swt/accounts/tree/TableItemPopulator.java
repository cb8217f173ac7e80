/*
 * SetData handler for the virtual user activity table. When SWT asks for an item, it looks up the
 * row at that item's position in the activity model and fills in the icon and three columns, with
 * the first column prefixed by a space.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.ImageResource;
import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class TableItemPopulator implements Listener
{
    final UserActivityPanel view;

    TableItemPopulator(UserActivityPanel panel)
    {
        this.view = panel;
    }

    public void handleEvent(Event event)
    {
        final TableItem item = (TableItem) event.item;
        // The item's index doubles as the row index, so the table's item count must not exceed the
        // model's row count.
        int index = view.table.indexOf(item);
        com.meltalor.ui.ColumnLabelProvider2 row = (com.meltalor.ui.ColumnLabelProvider2) view.activityModel.getRows().get(index);
        ImageDescriptor descriptor = WidgetUtils.getIconDescriptor(ImageResource.USER_ACTIVITY);
        item.setImage(JFaceResources.getResources(view.table.getDisplay()).createImageWithDefault(descriptor));
        item.setText(0, " " + row.getColumnLabel(0));
        item.setText(1, row.getColumnLabel(1));
        item.setText(2, row.getColumnLabel(2));
    }
}
