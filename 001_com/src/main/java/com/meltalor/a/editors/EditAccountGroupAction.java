/*
 * A field strategy for editing an existing account group. isApplicable is always false, and
 * isOptional is true only when a listener was given. fill writes the group back to the store with
 * the new text, parent and VAT, then fires the group on the given listener set.
 */
package com.meltalor.a.editors;

import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.document.LedgerStore;
import com.meltalor.invoicing.ChangeListener;
import com.meltalor.util.ListenerSet;

class EditAccountGroupAction extends FieldStrategy {
    final Account group;
    final ChangeListener listener;

    EditAccountGroupAction(
            Account group, ChangeListener listener) {
        this.group = group;
        this.listener = listener;
    }

    @Override String getName() {
        return "Edit Account Group";
    }

    @Override String getLabel() {
        return group.getName();
    }

    @Override void fill(LedgerStore store,
            Classification classification, String text, Account parent,
                        Amount changes, String effectiveVat, ListenerSet field) {
        // A root group is stored with a null parent, whatever parent was chosen.
        Account effectiveParent = store.isRoot(group) ? null : parent;
        store.addEntry(group, text, effectiveParent, effectiveVat);
        field.fire(group);
    }

    @Override boolean isMatching(
            Classification classification, Account parent) {
        // Adds to the base match the rule that a group cannot become its own parent. parent must
        // not be null, because equals is called on it.
        return super.isMatching(classification, parent) &&
                !parent.equals(group);
    }

    @Override public boolean isApplicable() {
        return false;
    }

    @Override public boolean isOptional() {
        return listener != null;
    }

    @Override public boolean matches(LedgerStore store, String name) {
        // Passes the group to findAccountByName. Any non-null result counts as a match for the
        // name.
        return store.findAccountByName(name, group) != null;
    }
}
