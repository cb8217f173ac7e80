/*
 * A menu and toolbar action that builds a job edit dialog over the owner's job registry, for a new
 * job or department. It then hands the dialog to the owning JobModel to attach.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.ImageResource;
import com.meltalor.ui.JobEdit;
import com.meltalor.actions.Action2;

class CreateJobAction extends Action2
{
    CreateJobAction(final JobModel owner, final String name)
    {
        super(name);
        this.owner = owner;
    }
    
    final JobModel owner;

    @Override
    public ImageResource getIcon()
    {
        return ImageResource.NEW_ENTITY;
    }

    @Override
    public ImageResource getToolbarIcon()
    {
        return ImageResource.MAC_NEW_SMALL;
    }
    
    @Override
    public String getTooltip()
    {
        return "Create a new job or department";
    }

    @Override
    protected void doExecute()
    {
        final JobEdit dialog = new JobEdit(owner.jobRegistry, null);
        // This action only builds the dialog; showing and wiring it is left to the JobModel's
        // attach.
        owner.attach(dialog);
    }
}
