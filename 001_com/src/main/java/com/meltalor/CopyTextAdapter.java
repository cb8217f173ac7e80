/*
 * When selected, copies the entire contents of the debug text widget to the system clipboard as
 * plain text.
 */
package com.meltalor;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyTextAdapter extends SelectionAdapter {
    public void widgetSelected(SelectionEvent event) {
        String text = Main.debugText.getText();
        // Copy to clipboard
        Clipboard clipboard = new Clipboard(Main.display);
        TextTransfer textTransfer = TextTransfer.getInstance();
        clipboard.setContents(new Object[] { text },
                new Transfer[] { textTransfer });
        // A clipboard is created for each click and disposed right away, which releases its
        // operating-system resources.
        clipboard.dispose();
    }
}
