/*
 * Source for a JobDialog: if a new job is pending, it registers that job under the dialog's name
 * and returns it; otherwise it fetches the job by that name from the registry.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;

class SelectedTransactionProvider implements SourceProvider {

    final JobDialog dialog;

    SelectedTransactionProvider(JobDialog jobDialog) {
        dialog = jobDialog;
    }

    public Job getSource() {
        if (dialog.isNewPending()) {
            dialog.registry.register(dialog.pendingJob, dialog.name);
            return dialog.pendingJob;
        } else {
            return dialog.registry.getJob(dialog.name);
        }
    }

}
