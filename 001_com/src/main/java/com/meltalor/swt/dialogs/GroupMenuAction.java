/*
 * Radio menu action for one font group, labelled "No Group" when the group is null. It shows as
 * checked when the dialog's selected group is the same instance, and running it applies that
 * group.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.documents.FontId;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

final class GroupMenuAction extends Action {
    final EditFieldDialog outer;

    private final FontId group;

    GroupMenuAction(EditFieldDialog owner, FontId group) {
        super(group == null ? "No Group" : group.label, IAction.AS_RADIO_BUTTON);
        this.outer = owner;
        this.group = group;
    }

    public boolean isChecked() {
        return outer.selectedGroup == group;
    }

    public void run() {
        EditFieldDialog.applyGroup(outer, group);
    }

}
