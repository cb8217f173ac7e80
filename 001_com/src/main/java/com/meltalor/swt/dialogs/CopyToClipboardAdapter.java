/*
 * Copies the VAT reclaim dialog's transactions to the system clipboard as tab-separated text. The
 * text starts with a header row, followed by one line per transaction with date, ID, amount
 * excluding VAT and VAT amount.
 */
package com.meltalor.swt.dialogs;

import java.util.Iterator;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;

import com.meltalor.ui.editors.VatReclaimRow;
import com.meltalor.util.io.LineBreakConstants;

class CopyToClipboardAdapter extends SelectionAdapter {
    final VatReclaimDialog view;
    CopyToClipboardAdapter(VatReclaimDialog view) {
        this.view = view;
    }
    public void widgetSelected(SelectionEvent e) {
        Display display = view.getShell().getDisplay();
        Clipboard cb = new Clipboard(display);
        StringBuffer text = new StringBuffer();
        text.append("Date\tID\tEx.VAT\tVAT Amount").append(LineBreakConstants.lineSeparator);
        for (Iterator i = view.vatData.transactions.iterator(); i.hasNext();) {
            VatReclaimRow row = (VatReclaimRow)i.next();
            // Each value is appended in its own string form, so the text format of dates and
            // amounts is whatever VatReclaimRow's fields produce.
            text.append(row.date).append("\t").append(row.id).append("\t").append(row.exVat)
                .append("\t").append(row.vatAmount).append(LineBreakConstants.lineSeparator);
        }
        TextTransfer transfer = TextTransfer.getInstance();
        cb.setContents(new Object[] { text.toString() }, new Transfer[] { transfer });
        // A new Clipboard is created on every click and holds a native resource, so it is released
        // as soon as the contents are set.
        cb.dispose();
    }
}
