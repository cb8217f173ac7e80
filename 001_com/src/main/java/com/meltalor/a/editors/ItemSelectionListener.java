/*
 * Forwards each event, cast to a Job, to the receiver's setSelected. An event that is not a Job
 * fails with ClassCastException.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Job;
import com.meltalor.util.Listener2;

class ItemSelectionListener implements Listener2 {

	final DialogBinder receiver;

	ItemSelectionListener(DialogBinder receiver) {
		this.receiver = receiver;
	}

	public void onSelected(Job job) {
		receiver.setSelected(job);
	}

	public void onEvent(Object event) {
		onSelected((Job) event);
	}
}
