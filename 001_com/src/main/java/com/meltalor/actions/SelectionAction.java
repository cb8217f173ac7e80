/*
 * Action bound to one TransactionActions2 selection at a time: setSelection moves a single shared
 * listener from the old selection to the new one and then notifies this action's own listeners, so
 * availability and labels refresh when the selection or its state changes.
 */
package com.meltalor.actions;

import com.meltalor.document.TransactionActions2;
import com.meltalor.util.Listener2;

/**
 * Allows actions to listen to changes in the selected transaction.
 **/
public abstract class SelectionAction extends Action2 {
	private TransactionActions2 selection;
    /**
     * One instance is reused, so removeListener on the old selection matches what addListener
     * registered.
     */
    private final Listener2 selectionListener = new MenuRefreshListener(this);
	
	public SelectionAction(String name) {
		super(name);
	}

	private void attachListener() {
		if(selection != null) {
			selection.addListener(selectionListener);		
		}
	}

	private void detachListener() {
		if(selection != null) {
			selection.removeListener(selectionListener);
		}
	}
	
	public void setSelection(TransactionActions2 newSelection) {
		// Setting the same object again, including null to null, does nothing, so the listener is
		// never added twice to one selection.
		if(selection == newSelection) {
			return;
		}
		detachListener();
		selection = newSelection;
		attachListener();
		notifyListeners();
	}

	public TransactionActions2 getSelection() {
		return selection;
	}
}
