/*
 * A table column of the allocation dialog whose cells are edited through ModelColumn's combo
 * editing. getModel casts each row to LineItemEditor and returns its account field view, so every
 * row in the viewer must be one.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ModelColumn;
import com.meltalor.ui.ItemEditor;
import com.meltalor.a.editors.LineItemEditor;
import org.eclipse.jface.viewers.TableViewer;

/**
 * The account column of the allocation dialog's account table: edits each line's account.
 */
class AccountColumn2 extends ModelColumn {

    AccountColumn2(AllocationDialog owner, TableViewer viewer, ComboOptions options, String title, int width) {
        super(viewer, options, title, width);
        this.owner = owner;
    }

    @Override
    protected ItemEditor getModel(Object element) {
        return ((LineItemEditor) element).getAccountFieldView();
    }

    private final AllocationDialog owner;
}
