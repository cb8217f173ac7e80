/*
 * Renders document types by their name and, when asked to refresh, makes the page editor apply its
 * style change.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger.template.DocumentType;

class TextCellRenderer extends AbstractRenderer
{
    final PageEditor editor;

    TextCellRenderer( PageEditor editor )
    {
        this.editor = editor;
    }

    protected String textOf( DocumentType next )
    {
        return next.name;
    }

    @Override
    protected void refresh()
    {
        editor.applyStyleChange();
    }

    @Override
    protected String format( Object value )
    {
        return textOf( (DocumentType)value );
    }
}
