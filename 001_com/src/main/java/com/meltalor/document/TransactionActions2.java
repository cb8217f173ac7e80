/*
 * Offers one document session's edit operations to callers. The undo and redo state, their labels,
 * the history, the undo count, the string set and listener registration are all read from the
 * session's current document directly. Deleting, voiding, adding or removing a note and clearing
 * each go through the session's invoke, with a task and its paired serializer.
 */
package com.meltalor.document;

import com.meltalor.invoicing.StringSet;
import com.meltalor.serialization.VoidResultHandlerSerializer;
import com.meltalor.serialization.EmptyRecordCodec;
import com.meltalor.serialization.NoteUpdateTaskSerializer;
import com.meltalor.serialization.NoteRemoveTaskSerializer;
import com.meltalor.util.Listener2;

import java.util.List;

public class TransactionActions2 {
    private final DocumentSession repository;

    public TransactionActions2(DocumentSession manager) {
        this.repository = manager;
    }

    public boolean canRedo() {
        return repository.getDocument().editHistory.canRedo();
    }

    public boolean canUndo() {
        return repository.getDocument().editHistory.canUndo();
    }

    public void deleteEntry() {
        // Each invoke call here pairs its task with the serializer that matches it.
        repository.invoke(new VoidResultHandler(), new VoidResultHandlerSerializer());
    }

    public void voidEntry() {
		repository.invoke(new VoidHandler(), new EmptyRecordCodec());
    }

    public void addListener(Listener2 listener) {
        repository.getDocument().addListener(listener);
    }

    public void removeListener(Listener2 listener) {
        repository.getDocument().removeListener(listener);
    }

    public String getRedoLabel() {
        return repository.getDocument().editHistory.peekRedoLabel();
    }

    public String getUndoLabel() {
        return repository.getDocument().editHistory.peekUndoLabel();
    }

    public void addNote(String addText) {
        repository.invoke(new NoteUpdateTask(addText), new NoteUpdateTaskSerializer());
    }

    /**
     * Takes the comment off the quick list, through the session as addNote puts it there.
     */
    public void removeNote(String note) {
        repository.invoke(new NoteRemoveTask(note), new NoteRemoveTaskSerializer());
    }

    public List getHistory() {
        return repository.getDocument().editHistory.getHistory();
    }

    public StringSet getSettings() {
        return repository.getDocument().getStringSet();
    }

    public int getUndoCount() {
        // The undo count is the edit history's cursor position.
        return repository.getDocument().editHistory.getCursor();
    }

    public void clear() {
        // Runs a CommitTask through the session, like the other mutating actions.
        repository.invoke(new CommitTask(), new CommitTaskCodec());
    }

}
