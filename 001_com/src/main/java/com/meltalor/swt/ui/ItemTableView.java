/*
 * Fills a single-selection table from the document controller and keeps the table in step with it.
 * setInput hands the controller to the viewer and also registers this object as the controller's
 * change listener. Each change then reloads the rows through getElements and reselects the
 * controller's current panel. getElements lists the views in a fixed order and skips any that the
 * controller returns as null.
 */
package com.meltalor.swt.ui;

import com.meltalor.reports.AbstractPanel;
import com.meltalor.ui.DocumentController;
import com.meltalor.util.Listener2;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * The list of views beside the main window's view area. Its input is the DocumentController: it
 * lists the open document's views, and selecting one shows it. The list follows the document being
 * opened or closed and the view being changed elsewhere.
 */
class ItemTableView implements IStructuredContentProvider, Listener2 {
    final TableViewer viewer;

    ItemTableView(Composite parent) {
        viewer = new TableViewer(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.NO_SCROLL | SWT.V_SCROLL);
        // The content provider has to be set before the viewer is given input, because the viewer
        // calls getElements when it receives that input.
        viewer.setContentProvider(this);
        viewer.setLabelProvider(new ImageLabelProvider(this));
        viewer.getTable().addListener(SWT.MeasureItem, new WidthPaddingListener(this));
        viewer.addSelectionChangedListener(new AccountSelectionListener(this));
    }

    public Table getTable() {
        return viewer.getTable();
    }

    public void setInput(DocumentController controller) {
        // The viewer is filled first, and only later changes reach onEvent through the listener.
        viewer.setInput(controller);
        controller.addChangeListener(this);
    }

    public Object[] getElements(Object input) {
        DocumentController controller = (DocumentController) input;
        List<AbstractPanel> panels = new ArrayList<AbstractPanel>();
        // A closed document yields an empty array, so the table clears rather than showing stale
        // views.
        if (controller.isOpen()) {
            add(panels, controller.getHomePanel());
            add(panels, controller.getAccountsMenu());
            add(panels, controller.getCustomerMenu());
            add(panels, controller.getSupplierMenu());
            add(panels, controller.getSalesTransactions());
            add(panels, controller.getPurchaseTransactions());
            add(panels, controller.getTransactionsView());
            add(panels, controller.getPrintableList());
            add(panels, controller.getActivityMenu());
            add(panels, controller.getReportsMenu());
        }
        return panels.toArray();
    }

    private static void add(List<AbstractPanel> panels, AbstractPanel panel) {
        if (panel != null) panels.add(panel);
    }

    /**
     * A document was opened or closed, or another view was shown.
     */
    public void onEvent(Object event) {
        // The controller may fire after the table is disposed, and this guard stops refresh from
        // touching a dead widget.
        if (viewer.getTable().isDisposed()) return;
        viewer.refresh();
        DocumentController controller = (DocumentController) viewer.getInput();
        AbstractPanel current = controller.getCurrentPanel();
        // Selecting in code keeps the highlight on the shown view even when that view was changed
        // elsewhere. With no current panel, the selection is cleared.
        viewer.setSelection(current == null ? StructuredSelection.EMPTY : new StructuredSelection(current));
    }

    public void dispose() {
    }

    public void inputChanged(Viewer v, Object oldInput, Object newInput) {
    }
}
