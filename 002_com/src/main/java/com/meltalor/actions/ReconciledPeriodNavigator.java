/*
 * Moves the selection of a reorderable list up or down one row and owns the actions bound to it. A
 * move is allowed only when the list is enabled and has a selected item, and never past either
 * end. The actions are built first, and a ReorderListener is then registered on the model's
 * notifier.
 */
package com.meltalor.actions;

import com.meltalor.ledger.ReorderableList;

import org.apache.commons.lang.Validate;

/**
 * Maintains up and down navigation actions
 */
public class ReconciledPeriodNavigator {

	final ReorderableList model;
	public final BaseAction upAction;
	public final BaseAction downAction;
	public final BaseAction hideFirstAction;
	
	public ReconciledPeriodNavigator(ReorderableList model){
		Validate.notNull(model);
		this.model = model;
		upAction = createUpAction();
		downAction = createDownAction();
		hideFirstAction = createHideAction();
		model.getNotifier().addListener(new ReorderListener(this));
	}
	
	private BaseAction createHideAction(){
		return new ReorderTransactionsAction(this, "Hide First Reconciled Period", true);
	}
	
	private BaseAction createUpAction() {
		return new MoveUpAction(this, "Up");
	}

	private BaseAction createDownAction() {
		return new MoveDownAction(this, "Down");
	}
	
	public boolean canMoveUp(){
		return isPositioned() && !isAtFirst();
	}
	
	public boolean canMoveDown(){
		return isPositioned() && !isAtLast();
	}
	
	private boolean isAtFirst() {
		return model.getSelectedIndex() == 0;
	}
	
	private boolean isAtLast() {
		// Example: with 3 rows the last index is 2, so a selection at index 2 cannot move down.
		return model.getSelectedIndex() == (model.getRows().size() - 1);
	}
	
	private boolean isPositioned() {
		if(!model.isEnabled())
			return false;
		return model.getSelectedItem() != null;
	}
	
	public void moveUp(){
		if(!canMoveUp())
			throw new IllegalStateException();
		move(false);
	}
	
	public void moveDown(){
		if(!canMoveDown())
			throw new IllegalStateException();
		move(true);
	}
	
	private void move(boolean down) {
		// Only the selection index changes; row order in the model is untouched. The can-move
		// checks above keep index ± 1 in range.
		final int index = model.getSelectedIndex();
		if(down){
			model.selectIndex(index + 1);
		} else {
			model.selectIndex(index - 1);
		}
	}

}
