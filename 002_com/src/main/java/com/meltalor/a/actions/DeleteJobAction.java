/*
 * Action for removing the panel's selected job or department. It is enabled only while the panel
 * has a selection, and execute deletes only when DeletionChecks.canDelete allows it, through a
 * queue from the host's network factory.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.Job;
import com.meltalor.ui.ClientNetworkQueue;
import com.meltalor.ui.DeletionChecks;
import com.meltalor.ui.IconKey;
import com.meltalor.actions.BaseAction;

/** Deletes the selected entry, guarded by a usage check. */
class DeleteJobAction extends BaseAction {
    @Override
    public IconKey getIcon() { return IconKey.DELETE; }

    @Override
    public IconKey getLargeIcon() { return IconKey.DELETE_LARGE; }

    @Override
    public IconKey getSmallIcon() { return IconKey.DELETE_SMALL; }

    @Override
    public int getFlags() { return 127; }

    @Override
    public String getTooltip() {
        return "Delete the selected job or department";
    }

    @Override
    public boolean isEnabled() {
        return (dataRecord.getSelected() != null);
    }

    @Override
    protected void execute() {
        // Read again at execute time rather than relying on the earlier isEnabled result.
        Job selected = dataRecord.getSelected();
        // When the check refuses, the action does nothing further.
        if (DeletionChecks.canDelete(dataRecord.host.deletionContext, selected)) {
            ClientNetworkQueue queue = dataRecord.host.networkFactory.create(
                false);
            // The callback is enqueued before the update carrying the selected job is posted.
            queue.enqueue(new DeleteCallback(this));
            queue.postUpdate(new DeleteUpdate(this, selected));
        }
    }

    DeleteJobAction(JobListPanel owner, String name) {
        super(name);
        dataRecord = owner;
    }

    final JobListPanel dataRecord;
}
