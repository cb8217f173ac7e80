/*
 * A suggested-names field for a transaction editor's account: when its value is renamed, only the
 * new name is passed to the owning editor's onAccountChanged, and the old name is dropped.
 */
package com.meltalor.a.editors;

import com.meltalor.document.DocumentSession;

class ChangeHandlingField extends SuggestedNamesList
{
    ChangeHandlingField(final TransactionEditor owner,
                        final DocumentSession account,
                        final String label)
    {
        super(account, label);
        this.owner = owner;
    }

    final TransactionEditor owner;

    @Override
    protected void onRenamed(
        final String oldName,
        final String newName)
    {
        this.owner.onAccountChanged(newName);
    }
}
