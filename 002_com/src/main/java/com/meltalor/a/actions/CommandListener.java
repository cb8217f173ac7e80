/*
 * Name list model that forwards each name change to the owning editor panel, passing only the new
 * name; the old name is not used.
 */
package com.meltalor.a.actions;

import com.meltalor.document.DocumentSession;

class CommandListener extends AbstractNameListModel
{
    final NameEditorPanel owner;

    CommandListener( NameEditorPanel owner, DocumentSession document, String prefix )
    {
        super( document, prefix );
        this.owner = owner;
    }

    @Override
    protected void onNameChanged( String from, String to )
    {
         owner.applyName( to );
    }
}
