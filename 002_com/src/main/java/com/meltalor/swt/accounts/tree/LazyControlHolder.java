/*
 * Keeps a control in step with a model chosen by the subclass. refresh asks currentModel for the
 * panel to show and acts only when that panel differs by identity from the one last built: it then
 * disposes the old control and builds a new one through newControl.
 */
package com.meltalor.swt.accounts.tree;

import org.eclipse.jface.resource.JFaceResources;
import com.meltalor.reports.AbstractPanel;

import org.eclipse.swt.widgets.Control;

abstract class LazyControlHolder
{
    Control control;
    
    AbstractPanel model;

    final void refresh()
    {
        updateControl();
    }

    // Recreates the control only when the current model has changed
    private void updateControl()
    {
        AbstractPanel currentModel = currentModel();
        if (currentModel == this.model)
        {
            return;
        }
        if (control != null)
        {
            control.dispose();
        }
        // The model is stored before newControl runs, so the subclass can read it while building.
        // A null model leaves no control at all.
        this.model = currentModel;
        this.control = currentModel == null ? null : createControl();
        if (control != null)
        {
        }
    }

    private Control createControl()
    {
        Control contr = newControl();
        
        JFaceResources.getResources(contr.getDisplay());
        return contr;
    }
    
    protected abstract Control newControl();

    protected abstract AbstractPanel currentModel();
}
