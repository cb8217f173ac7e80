/*
 * Action for renaming the panel's selected entry. It is enabled only while the panel has a
 * selection, and execute passes the panel's show a job edit dialog for that job, parented to what
 * the host's lookup finds from its root.
 */
package com.meltalor.a.actions;

import com.meltalor.ui.IconKey;
import com.meltalor.ui.JobEditDialog;
import com.meltalor.actions.BaseAction;

/** Renames the selected entry. */
class RenameJobAction extends BaseAction {
    @Override
    public IconKey getIcon() { return IconKey.RENAME; }

    @Override
    public IconKey getSmallIcon() { return IconKey.RENAME_SMALL; }

    @Override
    public IconKey getLargeIcon() { return IconKey.RENAME_LARGE; }

    @Override
    public String getTooltip() {
        return "Rename the selected job or department";
    }

    @Override
    public boolean isEnabled() {
        return (dataRecord.getSelected() != null);
    }

    @Override
    protected void execute() {
        // Unlike CreateJobAction, the dialog gets the current selection, read again at execute
        // time.
        JobEditDialog source = new JobEditDialog(dataRecord.host
            .lookup(dataRecord.host.root, JobEditDialog
                .class), dataRecord.getSelected());
        dataRecord.show(source);
    }

    RenameJobAction(JobListPanel owner, String name) {
        super(name);
        dataRecord = owner;
    }

    final JobListPanel dataRecord;
}
