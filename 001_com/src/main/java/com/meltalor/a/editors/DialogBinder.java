package com.meltalor.a.editors;

import org.apache.commons.lang.Validate;

import com.meltalor.document.TransactionActions;
import com.meltalor.invoicing.Job;
import com.meltalor.swt.dialogs.DialogOpener;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

/**
 * Holds an editor's chosen job or department and reports each change through the editor's change
 * listeners. It follows the company's jobs until the editor is disposed: a deleted job is cleared,
 * a renamed one reported.
 */
public class DialogBinder {

    Job current;

    final ListenerSet watcher;

    private final ServiceBinder context;

    /**
     * The initial job is not checked and may be null.
     */
    DialogBinder(ServiceBinder context, Job current, ListenerRegistry disposeNotifier, ListenerSet changes) {
        Validate.notNull(context);
        Validate.notNull(disposeNotifier);
        Validate.notNull(changes);
        this.context = context;
        this.watcher = changes;
        TransactionActions jobs = context.session.getTransactionActions();
        Listener2 listener = new DataCallbackAdapter(this, jobs);
        jobs.getLock().addListener(listener);
        disposeNotifier.addListener(new DetachJobsListener(jobs.getLock(), listener));
        this.current = current;
    }

    public Job getSelected() {
        return current;
    }

    /**
     * Fires even when the job is unchanged.
     */
    public void setSelected(Job job) {
        this.current = job;
        watcher.fireEmpty();
    }

    void setCurrent(Job job) {
        setSelected(job);
    }

    /**
     * Opens the job picker on the current job; the job picked there becomes the selection.
     */
    public void open() {
        DialogOpener.openJobPicker(context, current, new ItemSelectionListener(this));
    }
}
