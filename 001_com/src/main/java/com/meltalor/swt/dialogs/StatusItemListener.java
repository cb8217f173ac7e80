/*
 * Fills a result-table item when its event arrives: finds the item's row index in the dialog's
 * resultTable, takes the RowMessage at that index, sets the message text, and shows the info image
 * for OK status or the warning image otherwise. The messages list must stay index-aligned with the
 * table rows.
 */
package com.meltalor.swt.dialogs;

import java.util.List;

import com.meltalor.importer.RowMessage;
import com.meltalor.importer.RowStatus;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

class StatusItemListener implements Listener {

    final List messages;
    final ImportCsvDialog parent;

    StatusItemListener(ImportCsvDialog parent, List messages) {
        this.parent = parent;
        this.messages = messages;
    }

    @Override
    public void handleEvent(Event event) {
        TableItem item = (TableItem) event.item;
        int index = parent.resultTable.indexOf(item);
        RowMessage message = (RowMessage) messages.get(index);
        item.setText(message.describe());
        item.setImage(message.status == RowStatus.OK ? parent.infoImage : parent.warningImage);
    }

}
