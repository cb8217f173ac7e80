/*
 * Editor for jobs. When the model reports isSelected, both delete and edit are refused with a
 * message. Otherwise delete looks the job up by name and adds a DeleteJobAction when the deletion
 * checks pass, while edit opens a JobDialog; creating new jobs is not supported.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;
import com.meltalor.ledger2.view.JobRegistry;
import com.meltalor.ui.dialogs.EditorItem;
import com.meltalor.util.ListenerRegistry;

public class JobLookup extends Editor {

    public JobLookup(NamedEntry item, ListenerRegistry eventLoad, BaseDialogContext context) {
        super(item, eventLoad, context, JobDialog.class);
    }

    @Override
    public String getTypeName() {
        return "Job";
    }

    @Override
    protected void applyValue(String selectedName) {
        // This check comes before any lookup, so the refusal message shows even when the name
        // would match a job.
        if (getModel().isSelected()) {
            filter.showMessage("This option shows transactions " + "with no job or department; it cannot be deleted.",
                    "Cannot Delete");
            return;
        }
        JobRegistry jobs = model.getDocument().getJobs();
        Job job = jobs.findJob(selectedName);
        if (DeletionChecks.canDelete(definition.kind, job)) {
            addAction(new DeleteJobAction(this, jobs, job));
        }
    }

    /**
     * We can only edit an existing job.
     */
    @Override
    protected EditorItem createItem(String selectedName) {
        // Any create request fails with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    protected EditorItem createItemForText(String name) {
        SubAccountTreeNode model = getModel();
        if (model.isSelected()) {
            filter.showMessage("This option shows transactions " + "with no job or department; it cannot be edited.",
                    "Cannot Edit");
            // Null is returned after the message, so the caller gets no item to show.
            return null;
        }
        DialogRegistry dialog = load(JobDialog.class);
        // Edits model.getSelected(), not a job looked up from the name parameter.
        return new JobDialog(dialog, model.getSelected());
    }

    @Override
    public SubAccountTreeNode getModel() {
        // Casts the inherited model; a model of another type throws ClassCastException here.
        return (SubAccountTreeNode) model;
    }

    protected String describeJob(Job job) {
        return job.getName();
    }

    @Override
    protected String toKey(Object item) {
        // Items must be Job; the key is the job name.
        return describeJob((Job) item);
    }

}
