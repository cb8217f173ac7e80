/*
 * Deletes the job selected in the owning model once the user confirms, and is available only while
 * a job is selected. Its icons, tooltip and accelerator are fixed values.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Job;
import com.meltalor.ui.DeleteActions;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;

class DeleteJobAction extends Action2 {

	final JobModel owner;

	DeleteJobAction(JobModel owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.DELETE;
	}

	@Override
	public ImageResource getDisabledIcon() {
		return ImageResource.DELETE_DISABLED;
	}

	@Override
	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_DELETE_SMALL;
	}

	@Override
	public int getAccelerator() {
		return 127;
	}

	@Override
	public String getTooltip() {
		return "Delete the selected job or department";
	}

	@Override
	protected void doExecute() {
		Job job = owner.getSelectedJob();
		// reload runs only when confirmDeleteJob returns true. A declined confirmation leaves the
		// model as it was, and a confirmed one reloads it with null.
		if (DeleteActions.confirmDeleteJob(owner.listener, job, owner.jobRegistry)) {
			owner.reload(null);
		}
	}

	@Override
	public boolean isAvailable() {
		return owner.getSelectedJob() != null;
	}
}
