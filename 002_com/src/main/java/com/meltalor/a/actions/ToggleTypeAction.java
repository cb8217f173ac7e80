/*
 * Action whose icon comes from its print option; running it reloads the contact panel, passing
 * false and a ToggleTypeCallback that refers back to this action.
 */
package com.meltalor.a.actions;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.BaseAction;
import com.meltalor.actions.PrintOption;

class ToggleTypeAction extends BaseAction
{
    final PrintOption option;
    final ContactListPanel data;

    ToggleTypeAction( ContactListPanel data, String name, PrintOption option )
    {
        super( name );
        this.data = data;
        this.option = option;
    }

    @Override
    protected void execute()
    {
        data.reload( false, new ToggleTypeCallback( this ) );
    }

    @Override
    public ImageResource getIcon()
    {
        return option.icon;
    }
}
