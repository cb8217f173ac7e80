/*
 * Owns the up, down and hide-reconciled actions for a reorderable transaction list and decides
 * when a move is allowed. The actions call back into moveUp, moveDown and the shared model. A
 * listener on the model re-notifies the up and down actions after each change.
 */
package com.meltalor.actions;

import com.meltalor.ledger.ReorderableList;

import org.apache.commons.lang.Validate;

public class TransactionNavigator {

    final ReorderableList model;

    public final Action2 upAction;

    public final Action2 downAction;
    
    public final Action2 hideReconciledAction;

    public TransactionNavigator(ReorderableList model) {
        Validate.notNull(model);
        this.model = model;
        upAction = createUpAction();
        downAction = createDownAction();
        hideReconciledAction = createHideReconciledAction();
        // Registered last, once every action field is set, because the listener reads upAction and
        // downAction.
        model.getNotifier().addListener(new NavigatorSelectionListener(this));
    }

    private Action2 createHideReconciledAction() {
        return new HideReconciledPeriodAction(this, "Hide Reconciled Period", true);
    }

    private Action2 createUpAction() {
        return new MoveUpAction(this, "Up");
    }

    private Action2 createDownAction() {
        return new MoveDownAction(this, "Down");
    }

    public boolean canMoveUp() {
        return hasSelection() && !isFirst();
    }

    public boolean canMoveDown() {
        return hasSelection() && !isLast();
    }

    private boolean isFirst() {
        return model.getSelectedIndex() == 0;
    }

    private boolean isLast() {
        // With a single row, index 0 is both first and last, so neither move is allowed.
        return model.getSelectedIndex() == model.getRows().size() - 1;
    }

    private boolean hasSelection() {
        // Moves are allowed only while the list is in descending order and an item is selected.
        if (!model.isDescending())
            return false;
        return model.getSelectedItem() != null;
    }

    public void moveUp() {
        if (!canMoveUp())
            throw new IllegalStateException();
        move(false);
    }

    public void moveDown() {
        if (!canMoveDown())
            throw new IllegalStateException();
        move(true);
    }

    private void move(boolean down) {
        int index = model.getSelectedIndex();
        if (down) {
            model.moveSelectedTo(index + 1);
        } else {
            model.moveSelectedTo(index - 1);
        }
    }
}
