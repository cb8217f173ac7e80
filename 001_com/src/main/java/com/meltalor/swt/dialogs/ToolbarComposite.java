/*
 * Composite that places a combo built from the model's treatment rows and a flat toolbar side by
 * side with no margins. The toolbar holds one CommandAction made from the model's details. refresh
 * re-reads the combo and lays the composite out again.
 */
package com.meltalor.swt.dialogs;

import com.meltalor.a.editors.VatEditorBase;
import com.meltalor.swt.ui.CommandAction;
import com.meltalor.swt.ui.MenuStyle;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * A toolbar with an account selector and a command button.
 */
public class ToolbarComposite extends Composite {

    private ListComboBox accountSelector;

    public ToolbarComposite(Composite parent, VatEditorBase model) {
        super(parent, SWT.NONE);

        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.horizontalSpacing = 3;
        setLayout(gridLayout);

        accountSelector = new ListComboBox(this, model.getTreatmentRows());

        ToolBar toolBar = new ToolBar(this, SWT.RIGHT | SWT.FLAT | SWT.HORIZONTAL);

        // Filling at index -1 appends the button to the end of the toolbar.
        new ActionContributionItem(new CommandAction(model.getDetails(),
                MenuStyle.TOOLBAR)).fill(toolBar, -1);
    }

    /**
     * Refresh the allocations.
     */
    public void refresh() {
        accountSelector.refresh();
        // layout(true) drops cached sizes, so a combo whose content width changed is resized.
        layout(true);
    }
}
