/*
 * Keeps an ordered list of TransactionDocument edits with a cursor that splits done edits (before
 * it) from redoable ones (at and after it). push drops everything from the cursor on before
 * appending, undo steps the cursor back, redo steps it forward, and the peek methods read the
 * titles on either side. The index set at construction is a floor: undo is allowed only while the
 * cursor stays above it.
 */
package com.meltalor.invoicing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The sequence of undoable edits.
 * 
 *  Tracks a cursor for undo/redo.
 * 
 */

public class EditHistory {

    private final List items;

    private int index;

    private int cursor;

    public EditHistory() {
        this(Collections.EMPTY_LIST, 0);
    }

    public EditHistory(List initialItems, int startingIndex) {
        items = new ArrayList(initialItems);
        index = startingIndex;
        // All starting items count as done, so the cursor begins at the end.
        cursor = items.size();
    }

    public boolean canUndo() {
        return cursor > getIndex();
    }

    public int getIndex() {
        return index;
    }

    public void reset() {
        items.clear();
        cursor = 0;
        index = 0;
    }

    public boolean canRedo() {
        return cursor < items.size();
    }

    public void push(TransactionDocument edit) {
        truncateRedo();
        items.add(edit);
        cursor++;
    }

    /**
     * Example: items A, B, C with the cursor at 1 after two undos; pushing D clears B and C,
     * leaving A, D with the cursor at 2.
     */
    private void truncateRedo() {
        items.subList(cursor, items.size()).clear();
    }

    public TransactionDocument redo() {
        TransactionDocument tdoc = (TransactionDocument) items.get(cursor);
        cursor++;
        return tdoc;
    }

    public String peekUndoLabel() {
        if (!canUndo()) {
            throw new IllegalStateException();
        }
        return ((TransactionDocument) items.get(cursor - 1)).getTitle();
    }

    public String peekRedoLabel() {
        if (!canRedo()) {
            throw new IllegalStateException();
        }
        return ((TransactionDocument) items.get(cursor)).getTitle();
    }

    public List getHistory() {
        return Collections.unmodifiableList(items.subList(0, cursor));
    }

    public int getCursor() {
        return cursor;
    }

    public TransactionDocument undo() {
        cursor--;
        return (TransactionDocument) items.get(cursor);
    }

}
