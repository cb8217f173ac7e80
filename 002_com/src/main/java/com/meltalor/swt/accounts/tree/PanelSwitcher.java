/*
 * Switches the main area between views. It holds one lazily built control holder per view. On each
 * update it lets every holder rebuild if its model changed, then raises the holder whose model is
 * the controller's current panel to the top of its parent's stack layout.
 */
package com.meltalor.swt.accounts.tree;

import com.meltalor.ui.DocumentController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;

public final class PanelSwitcher
{
    /**
     * Raw list of factories. Each entry must be a LazyControlHolder, because updateVisiblePanels
     * casts every entry to that type.
     */
    private List panels = new ArrayList();
    
    private final DocumentController context;
    
    public PanelSwitcher(Composite rootPanel, DocumentController context)
    {
        this.context = context;
        panels.add(new AccountsPanelFactory(this, rootPanel, context));
        panels.add(new BillsPanelFactory(this, rootPanel, context));
        panels.add(new LedgerPanelFactory(this, rootPanel, context));
        panels.add(new ReportPanelFactory(this, rootPanel, context));
        panels.add(new StatementPanelFactory(this, rootPanel, context));
        panels.add(new TransactionPanelFactory(this, rootPanel, context));
        panels.add(new TransactionSummaryPanelFactory(this, rootPanel, context));
        panels.add(new UserActivityPanelFactory(this, rootPanel, context));
        panels.add(new ContactsTabFactory(this, rootPanel, context));
        panels.add(new ContactsPanelFactory(this, rootPanel, context));
    }

    // Brings the control of the selected panel to the top of its stack layout
    public void updateVisiblePanels()
    {
        for (Iterator iter = panels.iterator(); iter.hasNext();)
        {
            LazyControlHolder holder = (LazyControlHolder)iter.next();
            // Every holder is refreshed, not only the visible one, so a holder whose model has
            // gone to null disposes its control here.
            holder.refresh();
            if (holder.model == context.getCurrentPanel())
            {
                if (holder.control != null)
                {
                    Composite parent = holder.control.getParent();
                    // The parent must use a StackLayout. Calling layout() after changing
                    // topControl is what actually shows the new control.
                    StackLayout layout = (StackLayout) parent.getLayout();
                    layout.topControl = holder.control;
                    parent.layout();
                }
            }
        }
    }

}
