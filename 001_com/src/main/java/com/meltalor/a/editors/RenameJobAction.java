/*
 * Action that opens a JobEdit dialog for the job selected in the JobModel and attaches the dialog
 * to that model.
 */
package com.meltalor.a.editors;

import com.meltalor.actions.Action2;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.JobEdit;

class RenameJobAction extends Action2
{
	final JobModel owner;

	RenameJobAction(JobModel owner, String smallText)
	{
		super(smallText);
		this.owner = owner;
	}

	@Override
	public ImageResource getIcon(){
		return ImageResource.EDIT_PEN;
	}

	@Override
	public ImageResource getToolbarIcon(){
		return ImageResource.MAC_EDIT_SMALL;
	}

	@Override
	public ImageResource getDisabledIcon(){
		return ImageResource.EDIT_PEN_DISABLED;
	}

	@Override
	public String getTooltip(){
		return "Rename the selected job or department";
	}

	@Override
	protected void doExecute()
	{
		// The dialog is built from the model's registry and its current selection, and isAvailable
		// is true only while that selection is non-null.
		JobEdit dialog = new JobEdit(owner.jobRegistry, owner.getSelectedJob());
		owner.attach(dialog);
	}

	@Override
	public boolean isAvailable(){
		return owner.getSelectedJob() != null;
	}
}
