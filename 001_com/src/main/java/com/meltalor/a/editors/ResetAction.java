/*
 * A cut action on the invoice editor's selected line: it copies the line and then deletes it. It
 * is available only while a line is selected.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.Action2;

class ResetAction extends Action2
{
    final InvoiceEditor form;

    ResetAction(final InvoiceEditor form, final String name)
    {
        super(name);
        this.form = form;
    }

    @Override
    protected void doExecute()
    {
        this.form.copyLine();
        this.form.deleteLine();
    }

    @Override
    public boolean isAvailable()
    {
        return this.form.selectedLine != null;
    }

    @Override
    public ImageResource getIcon()
    {
        return ImageResource.CUT;
    }
}
