package com.meltalor.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintains a state of undo/redo buttons.
 *
 */
public class UndoHistory {
	/** Contains list of Undo/Redo states
	 */
	private List history = new ArrayList();

	/** Integer index of the current location in the Undo/Redo history where: 0 represents the oldest state and
	 * history.size() - 1 represents the latest state.
	 */
	private int index = 0;

	/**
	 * Initialises the history to contain the initial state but <m>index = 0</m>.
	 */
	public UndoHistory(ChangeObserver initialState) {
		// The first state is notified before it is stored. index stays 0, so both canUndo and
		// canRedo start false.
		initialState.changed();

		history.add(initialState);
	}

	/**
	 *
	 * @param  state - the new state
	 * @throws NullPointerException if <var>state</var> is <code>null</code>
	 */
	public void record(ChangeObserver state) {
		// An equivalent state replaces the current one in place and keeps the index. Otherwise
		// history becomes a view of the entries up to index, so any redo states stop counting
		// towards size().
		if (state.observes(current())) { // No state change, merely update current to maintain state consistency
			history.set(index, state);
			current().changed();
		}
		else { // Remove redo states that are no longer available
			history = history.subList(0, index + 1);

			history.add(state);

			// canRedo is true here because a state was just appended past index. redo both
			// advances and notifies.
			redo(); // Advance the index to the newly added state
		}
	}

	/**
	 * Change History to undo an operation.
	 *
	 * @throws IllegalStateException if there is no undo history
	 */
	public void undo() {
		// Every move notifies the state it lands on, so listeners always see the current entry.
		if (!canUndo())
			throw new IllegalStateException();

		index--;

		current().changed();
	}

	/**
	 * Change History to redo an operation.
	 *
	 * @throws IllegalStateException if there is no redo history
	 */
	public void redo() {
		if (!canRedo())
			throw new IllegalStateException();

		index++;

		current().changed();
	}

	private ChangeObserver  current() {
		return (ChangeObserver) history.get(index);
	}

	/**
	 * @return true if an undo is possible
	 */
	public boolean canUndo() {
		return index != 0;
	}

	/**
	 * @return true if a redo is possible
	 */
	public boolean canRedo() {
		return index != history.size() - 1;
	}
}
