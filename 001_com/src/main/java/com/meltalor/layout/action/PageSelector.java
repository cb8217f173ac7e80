/*
 * Toolbar contribution that shows a read-only combo with one "Page n" entry per page of a
 * PagedContent. fill builds the combo, and attach binds the content once, registering an
 * AlignmentRefresher with its layout listeners. Both calls end in refresh, so the entries appear
 * whichever of the two runs last. refresh clears and disables the combo while the host or its
 * document is missing, and otherwise selects the host's current page index.
 */
package com.meltalor.layout.action;

import com.meltalor.util.Listener2;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A Combo Box for selecting pages.
 */
public class PageSelector extends ContributionItem {
    /**
     * The combo itself.
     */
    Combo pageCombo;
    PagedContent pageHost;
    private Listener2 pageListener = new AlignmentRefresher(this);

    @Override
    public void dispose() {
        //PageHost is never released.
    }
    
    public void attach(PagedContent content) {
        // Rejecting a second host keeps exactly one listener registered.
        if (pageHost != null) throw new IllegalStateException("Can only be set once");
        pageHost = content;
        content.getLayoutListeners().addListener(pageListener);
        refresh();
    }
    
    /**
     * Updates the combo box in response to the layout changing.
     */
    final void refresh() {
        if (pageCombo == null || pageHost == null || pageHost.getDocument() == null) {
            if (pageCombo != null) {
                pageCombo.setItems(new String[0]);
                pageCombo.setEnabled(false);
            }
            return;
        }
        int pageCount = pageHost.getDocument().getChildren().size();
        String[] pageNames = new String[pageCount];
        for (int i = 0; i < pageNames.length; i++) {
            pageNames[i] = "Page " + Integer.toString(i + 1);
        }
        pageCombo.setItems(pageNames);
        pageCombo.select(pageHost.getPageIndex());
        // A one-page document leaves the combo disabled, since there is nothing to switch to.
        pageCombo.setEnabled(pageCount > 1);
    }

    @Override
    public void fill(ToolBar parent, int index) {
        ToolItem item = new ToolItem(parent, SWT.SEPARATOR, index);
        pageCombo = createCombo(parent);
        pageCombo.addSelectionListener(new PageComboListener(this));
        item.setWidth(pageCombo.getSize().x);
        item.setControl(pageCombo);
        refresh();
    }
    
    /**
     * Creates the Changer for pages.
     */
    private Combo createCombo(ToolBar parent) {
        Combo pageCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        // The wide placeholder entry gives pack a usable width, which fill copies onto the
        // separator item before refresh replaces the entries.
        pageCombo.setItems(new String[] {
            "Page 888"
        });
        pageCombo.select(0);
        pageCombo.setVisibleItemCount(12);
        pageCombo.pack();
        pageCombo.setEnabled(false);
        return pageCombo;
    }
}
