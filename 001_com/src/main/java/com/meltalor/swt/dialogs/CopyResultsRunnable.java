/*
 * Copies the import results table to the clipboard as plain text, one line per row. Each line is
 * prefixed [OK   ] when the row shows infoImage and [ERROR] for any other image.
 */
package com.meltalor.swt.dialogs;

import static com.meltalor.util.io.LineBreakConstants.lineSeparator;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.TableItem;

class CopyResultsRunnable implements Runnable {
	final ImportCsvDialog owner;

	CopyResultsRunnable(ImportCsvDialog owner) {
		this.owner = owner;
	}

	public void run() {
		StringBuffer buf = new StringBuffer();
		for (TableItem item : owner.resultTable.getItems()) {
			// Compared by identity, so only the exact infoImage object counts as OK.
			if (item.getImage() == owner.infoImage)
				buf.append("[OK   ] ");
			else
				buf.append("[ERROR] ");
			buf.append(item.getText());
			buf.append(lineSeparator);
		}

		// The Clipboard holds native resources and is disposed once the text is set.
		Clipboard cb = new Clipboard(owner.getShell().getDisplay());
		TextTransfer textTransfer = TextTransfer.getInstance();
		cb.setContents(new Object[] { buf.toString() },
				new Transfer[] { textTransfer });
		cb.dispose();
	}
}
