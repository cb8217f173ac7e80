/*
 * Builds JFace table viewers with one shared setup: font, grid lines, header, focus-cell
 * highlighting, editor activation, tabbing between cells, striped painting and row sizing. Each
 * public create method makes the Table and viewer and then runs configureTable. configureTable
 * also installs an ArrayContentProvider, so the viewer input must be an array or a Collection.
 */
package com.meltalor.swt.editors;

import com.meltalor.swt.ui.WidgetUtils;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;

public final class TableViewerFactory {
    private TableViewerFactory() {
    }

    /**
     * Create a configured checkbox table viewer for the given composite.
     */
    public static CheckboxTableViewer createCheckboxTableViewer(Composite parent) {
        // The table always has a border, full selection and a check box in each row.
        CheckboxTableViewer viewer = new CheckboxTableViewer(new Table(parent, SWT.FULL_SELECTION | SWT.BORDER | SWT.CHECK));
        configureTable(viewer);
        return viewer;
    }

    /**
     * Create a configured table viewer with a border for the given composite.
     */
    public static TableViewer createTableViewer(Composite parent) {
        // The true value goes to the border parameter, so this viewer gets SWT.BORDER plus full
        // selection.
        boolean fullSel = true;
        return createConfigurableTableViewer(parent, fullSel);
    }

    /**
     * Create a configured full-selection table viewer for the given composite, with or without a border.
     */
    public static TableViewer createConfigurableTableViewer(Composite parent, boolean border) {
        int borderStyle = border ? SWT.BORDER : SWT.NONE;
        TableViewer viewer = new TableViewer(parent, borderStyle | SWT.FULL_SELECTION);
        configureTable(viewer);
        return viewer;
    }

    private static void configureTable(TableViewer viewer) {
        Table table = viewer.getTable();
        table.setFont(JFaceResources.getFontRegistry().get("com.meltalor.tablefont"));
        // Grid lines are shown everywhere except macOS.
        table.setLinesVisible(!SwtHackUtils.isMac);
        table.setHeaderVisible(true);
        table.addFocusListener(new TableFocusSelector(table));

        // Install an owner draw highlighter on the viewer
        TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(viewer, createFocusHighlighter(viewer));

        // The focus cell manager tracks the current cell, and the activation strategy decides
        // which events start editing. Both go into TableViewerEditor.create.
        ColumnViewerEditorActivationStrategy activationStrategy = createActivationStrategy(viewer);
        // Tab moves between editable cells and wraps within the row because of
        // TABBING_CYCLE_IN_ROW. Vertical tabbing allows moving between rows, and
        // KEYBOARD_ACTIVATION lets key events reach the activation strategy.
        int editorFeatures = ColumnViewerEditor.TABBING_HORIZONTAL //
            | ColumnViewerEditor.TABBING_VERTICAL //
            | ColumnViewerEditor.TABBING_CYCLE_IN_ROW //
            | ColumnViewerEditor.KEYBOARD_ACTIVATION;
        TableViewerEditor.create(viewer, focusCellManager, activationStrategy, editorFeatures);
        table.addPaintListener(new TableStripePainter(table));

        WidgetUtils.addRowSizingListener(table);

        viewer.setContentProvider(new ArrayContentProvider());

    }

    /**
     * Create a focus cell highlighter for the given viewer.
     */
    public static FocusCellOwnerDrawHighlighter createFocusHighlighter(ColumnViewer viewer) {
        Display display = viewer.getControl().getDisplay();
        return new EditorCellHighlighter(viewer, display, viewer);
    }

    public static ColumnViewerEditorActivationStrategy createActivationStrategy(ColumnViewer viewer) {
        // Returns a new strategy on each call, because each strategy is bound to the viewer passed
        // in.
        return new EditorActivationStrategy(viewer);
    }
}
