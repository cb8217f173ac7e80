/*
 * Toolbar combo box that lists a PageView's sections as "Page 1" to "Page n" and selects the
 * current one. fill creates the combo inside a separator tool item. attach binds the view once and
 * subscribes to its throttle, so refresh rebuilds the list when the view changes. A selection
 * listener moves the view to the chosen page. Because refresh uses the combo, fill must have
 * created it before attach is called or any throttle event arrives.
 */
package com.meltalor.logo.editor;

import com.meltalor.util.Listener2;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class PageComboItem extends ContributionItem {
    Combo combo;
    PageView view;
    private Listener2 listener = new PageRefreshListener(this);

    public void attach(PageView page) {
        if (view != null) {
            // A second attach would register a second throttle listener on top of the first.
            throw new IllegalStateException("Can only be set once");
        }
        this.view = page;
        page.getThrottle().addListener(listener);
        refresh();
    }
    
    final void refresh() {
        // With no view or no document, the combo is emptied and disabled.
        if (view == null || view.currentZoom() == null) {
            combo.setItems(new String[]{});
            combo.setEnabled(false);
            return;
        }
        int sectionCount = view.currentZoom().getSections().size();
        String[] items = new String[sectionCount];
        for (int i = 0; i < items.length; i++) {
            // Labels are one-based, so index 0 shows "Page 1".
            items[i] = "Page " + Integer.toString(i+1);
        }
        combo.setItems(items);
        combo.select(view.getPageIndex());
        // A single-section document leaves nothing to choose, so the combo is enabled only with
        // two or more pages.
        combo.setEnabled(sectionCount > 1 ? true : false);
    }

    public void fill(ToolBar parent, int index) {
        ToolItem scalePullDown = new ToolItem(parent, SWT.SEPARATOR, index);
        combo = createCombo(parent);
        combo.addSelectionListener(new BusyIndicatorListener(this));
        // The separator item takes the packed combo's width so the combo fits inside it.
        scalePullDown.setWidth(combo.getSize().x);
        scalePullDown.setControl(combo);
        refresh();
    }

    private Combo createCombo(ToolBar parent) {
        Combo combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
        // This label is set before pack so the combo is sized to fit a three-digit page label.
        combo.setItems(new String[] { "Page 888" });
        combo.select(0);
        combo.setVisibleItemCount(12);
        combo.pack();
        combo.setEnabled(false);
        return combo;
    }

    public void dispose() {
    }
  }
