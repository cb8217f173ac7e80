/*
 * Forwards every event it receives to the dialog's refresh, ignoring the event object.
 */
package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

class ModelRefreshListener implements Listener2 {

	final GeneralTransactionDialog owner;

	ModelRefreshListener(GeneralTransactionDialog owner) {this.owner = owner;}

	@Override public void onEvent(Object event) {owner.refresh();}

}
