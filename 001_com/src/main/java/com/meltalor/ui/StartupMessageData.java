/*
 * Records each panel selected through the callback, together with its close observer, as one step
 * in the document's command history.
 */
package com.meltalor.ui;

import com.meltalor.reports.AbstractPanel;
import com.meltalor.reports.PairedItem;

class StartupMessageData implements SelectionCallback {

	final OpenDocument host;

	StartupMessageData(OpenDocument host) {
		this.host = host;
	}

	public void onSelected(AbstractPanel panel, ChangeObserver onClose) {
		PairedItem command = new PairedItem(host, panel, onClose);
		host.commands.record(command);
	}

}
