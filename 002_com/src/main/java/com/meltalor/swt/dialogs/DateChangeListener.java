/*
 * Pushes the date field's current text into the model whenever a date event arrives.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.util.Listener2;

class DateChangeListener implements Listener2 {

	final GeneralTransactionDialog owner;

	DateChangeListener(GeneralTransactionDialog owner) {this.owner = owner;}

	/**
	 * The string argument is ignored; the value is read from dateField instead.
	 */
	public void onDateChanged(String date) {owner.model.setDate(owner.dateField.getText());}

	@Override public void onEvent(Object event) {onDateChanged((String)event);}

}
