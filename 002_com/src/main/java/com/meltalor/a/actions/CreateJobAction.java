/*
 * Action that opens a job edit dialog for a new entry. execute builds the dialog with a null job,
 * parented to what the host's lookup finds from its root, and passes it to the panel's show.
 */
package com.meltalor.a.actions;

import com.meltalor.ui.IconKey;
import com.meltalor.ui.JobEditDialog;
import com.meltalor.actions.BaseAction;

/** Opens the dialog for a new job or department. */
class CreateJobAction extends BaseAction {
    @Override
    public IconKey getIcon() { return IconKey.NEW; }

    @Override
    public IconKey getSmallIcon() { return IconKey.NEW_SMALL; }

    @Override
    public String getTooltip() {
        return "Create a new job or department";
    }

    @Override
    protected void execute() {
        // The null job is what separates creation from RenameJobAction, which passes the current
        // selection.
        JobEditDialog source = new JobEditDialog(dataRecord.host
            .lookup(dataRecord.host.root, JobEditDialog
                .class), null);
        dataRecord.show(source);
    }

    CreateJobAction(JobListPanel owner, String name) {
        super(name);
        dataRecord = owner;
    }

    final JobListPanel dataRecord;
}
