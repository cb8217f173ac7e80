/*
 * Undo command for the current selection. It is available only when the selection can undo and its
 * undo count has risen above the count recorded when the selection was set, and running it calls
 * voidEntry on the selection.
 */
package com.meltalor.actions;

import com.meltalor.document.TransactionActions2;
import com.meltalor.ui.ImageResource;
import org.eclipse.swt.SWT;

public class UndoAction extends SelectionAction {
	private final boolean ignoreSelection;
	/**
	 * Undo count recorded when the selection was set; undo is offered only once the count goes
	 * past it.
	 */
	private int lastUndoCount;
	
	public UndoAction() {
		this(true);
	}
	
	public UndoAction(boolean ignoreSelection) {
		super("");
		this.ignoreSelection = ignoreSelection;
	}

	@Override
	protected void doExecute() {
		getSelection().voidEntry();
	}

	/**
	 * Records the new selection's version as the baseline,
	 * or zero if ignoreSelection is set.
	 */
	@Override
	public void setSelection(TransactionActions2 selection) {
		if (selection != null) {
			// With ignoreSelection false and a count of 3 at selection, the baseline is 3, so undo
			// waits until the count reaches 4. With ignoreSelection true, any count above 0
			// qualifies. A null selection keeps the old baseline.
			lastUndoCount = ignoreSelection ? 0 : selection.getUndoCount();			
		}
		super.setSelection(selection);
	}
	
	public boolean isAvailable() {
		return getSelection() != null && getSelection().canUndo() && getSelection().getUndoCount() > lastUndoCount;
	}

	public String getName() {
		// Overrides the empty name given to the constructor, working from availability; an undo
		// label L gives "&Undo L".
		return !isAvailable() ? "&Undo" : "&Undo " + getSelection().getUndoLabel();
	}

	public String getTooltip() {
		return "Undo";
	}

	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_UNDO;
	}
	
	@Override
	public ImageResource getIcon() {
		return ImageResource.UNDO;
	}
	
	@Override
	public ImageResource getDisabledIcon() {
		return ImageResource.UNDO_DISABLED;
	}
	
	@Override
	public int getAccelerator() {
		return SWT.CTRL | 'Z';
	}
}
