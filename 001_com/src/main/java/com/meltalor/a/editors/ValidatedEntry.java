package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.ui.Provider;
import com.meltalor.ui.Severity;
import com.meltalor.ui.StatusMessage;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

/**
 * Model of an editor dialog whose status comes from the first check that returns a message, or is
 * the ready message when none does. OK is allowed while the status is valid and the entry holds
 * something to save; commit then records it.
 */
public abstract class ValidatedEntry {

    private final String readyMessage;

    /** As the subclass was created: true for a new entry, false for one opened again. */
    final boolean isNew;

    private final List checks = new ArrayList();

    private StatusMessage status;

    /** Fired by dispose, so the lookups built on the entry let go of the company. */
    protected final ListenerSet completionListeners = new ListenerSet();

    /** Fired after every refresh. */
    protected final ListenerSet updateListeners = new ListenerSet();

    protected ValidatedEntry(String readyMessage, boolean isNew) {
        this.readyMessage = readyMessage;
        this.isNew = isNew;
        this.status = new StatusMessage(readyMessage, Severity.NORMAL);
    }

    /**
     * Checks run in the order they were added, so earlier ones take priority.
     */
    protected void addCheck(Provider check) {
        checks.add(check);
    }

    /**
     * Recomputes the status and notifies listeners on every call, whether or not anything changed.
     */
    protected void refresh() {
        status = computeStatus();
        updateListeners.fireEmpty();
    }

    private StatusMessage computeStatus() {
        for (Iterator it = checks.iterator(); it.hasNext();) {
            StatusMessage m = ((Provider) it.next()).getRoot();
            if (m != null)
                return m;
        }
        return new StatusMessage(readyMessage, Severity.NORMAL);
    }

    public String getMessage() {
        return status.getText();
    }

    public String getStatusMessage() {
        return status.getText();
    }

    public Severity getMessageType() {
        return status.getSeverity();
    }

    /**
     * Whether the entry holds enough to be saved; true unless the subclass says otherwise.
     */
    protected boolean hasContentToSave() {
        return true;
    }

    public boolean isValid() {
        return status.isValid() && hasContentToSave();
    }

    /**
     * Builds and records the entry; only called while isValid.
     */
    protected abstract Object getResult();

    public Object commit() {
        return getResult();
    }

    public void dispose() {
        completionListeners.fireEmpty();
    }

    public ListenerRegistry getCompletionListeners() {
        return completionListeners;
    }

    public ListenerRegistry getChangeNotifier() {
        return updateListeners;
    }
}
