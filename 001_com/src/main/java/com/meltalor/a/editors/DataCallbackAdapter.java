/*
 * Listener that hands each event to Action2.dispatch together with a new ChangeWatcher wrapping
 * this adapter, under JobManager.lock; the dialog and transaction actions are kept alongside.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.JobManager;
import com.meltalor.document.TransactionActions;
import com.meltalor.util.Action2;
import com.meltalor.util.Listener2;

class DataCallbackAdapter implements Listener2 {

	DataCallbackAdapter(DialogBinder dialog, TransactionActions actions) {
		this.owner = dialog;
		this.source = actions;
	}

	final TransactionActions source;

	final DialogBinder owner;

	public void onEvent(Object event) {
		// A fresh watcher is created for every event.
		Action2.dispatch(event, new ChangeWatcher(this), JobManager.lock);
	}

}
