/*
 * A read-only list view over the document's lines. The size and each element are read from the
 * document at call time, and get wraps the line in a new edit state on every call.
 */
package com.meltalor.a.editors;

import com.meltalor.document.FormatPair;

import java.util.AbstractList;

class TransactionRowList extends AbstractList
{
    final DataFieldView owner;

    TransactionRowList(DataFieldView owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public FieldEditState get(int index)
    {
        FormatPair field = (FormatPair) owner.document.getLines().get(index);
        return new FieldEditState(field);
    }

    @Override
    public int size()
    {
        return owner.document.getLines().size();
    }
}
