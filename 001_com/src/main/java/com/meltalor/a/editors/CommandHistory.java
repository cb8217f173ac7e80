package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.List;

/**
 * The page editor's undo history. execute applies a command (onConfirm) and drops anything that
 * could still be redone; undo reverts the last applied command (onCancel), redo applies it again.
 */
class CommandHistory {

	private final List commands = new ArrayList();

	/**
	 * Number of commands applied: commands before this index can be undone, the rest redone.
	 */
	private int index;

	void execute(DialogListener command) {
		command.onConfirm();
		commands.subList(index, commands.size()).clear();
		commands.add(command);
		index++;
	}

	boolean canUndo() {
		return index > 0;
	}

	boolean canRedo() {
		return index < commands.size();
	}

	void undo() {
		if (!canUndo())
			throw new IllegalStateException();
		index--;
		((DialogListener) commands.get(index)).onCancel();
	}

	void redo() {
		if (!canRedo())
			throw new IllegalStateException();
		((DialogListener) commands.get(index)).onConfirm();
		index++;
	}
}
