/*
 * Saves and restores window layout in the PreferenceStore node: table and tree column widths, and
 * shell position and size. Each persist or setup call first restores any stored value, then saves
 * the current one, then adds a control listener that saves again on later changes. Before adding
 * it, the widget is marked so the same widget cannot be attached twice. Column widths are keyed by
 * window name and column index, shell bounds by window name plus X, Y, Width or Height.
 */
package com.meltalor.swt.ui;

import com.meltalor.settings2.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;

public class WindowLayouts
{
    /**
     * Columns are indexed by their order in getColumns, so inserting or reordering columns changes
     * which stored width each one receives.
     */
    public static void persistTableColumns(Table table, String windowName) {
        saveColumns(windowName, wrapTableColumns(table.getColumns()));
    }

    public static void persistTreeColumns(Tree tree, String windowName) {
        saveColumns(windowName, wrapTreeColumns(tree.getColumns()));
    }

    /**
     * Indices run from 0 in list order; each column is restored, saved and then watched.
     */
    private static void saveColumns(String windowName, List columns) {
        Preferences pref = PreferenceStore.node();

        int index = 0;
        for (TableColumnAdapter column : (List<TableColumnAdapter>)columns) {
            attachColumn(pref, windowName, column, index);
            index += 1;
        }
    }

    /**
     * Attaches one table column at a caller-chosen index; attaching a column twice throws
     * IllegalStateException, but only after its width has been restored and saved again.
     */
    public static void setupColumn(String windowName, TableColumn column, int columnIndex) {
        attachColumn(PreferenceStore.node(), windowName, TableColumnAdapter.wrap(column), columnIndex);
    }

    /**
     * Restore must come before the save, or the current width would overwrite the stored one; the
     * save then records the width as clamped.
     */
    private static void attachColumn(Preferences pref, String windowName, TableColumnAdapter column, int index) {
        restoreWidth(pref, windowName, column, index);
        saveWidth(pref, windowName, column, index);
        listenResizes(pref, windowName, column, index);
    }

    private static void listenResizes(final Preferences pref, final String windowName, final TableColumnAdapter column, final int index) {
        // Marking first means a second attach of the same column throws before a duplicate
        // listener is added.
        markAutoSave(column.getWidget());

        column.addControlListener(new ColumnResizeListener(pref, windowName, column, index));
    }

    /**
     * A stored -1 means no value, and the width is left alone; any stored width below 40 is raised
     * to 40, so 12 becomes 40 and a column collapsed to 0 comes back 40 wide.
     */
    private static void restoreWidth(Preferences pref, String windowName, TableColumnAdapter column, int index) {
        int width = loadWidth(windowName, pref, index);
        if (width != -1) {
            if (width < 40) {
                width = 40;
            }
            column.setWidth(width);
        }
    }

    private static List wrapTreeColumns(TreeColumn[] columns) {
        List list = new ArrayList();

        for (TreeColumn column : columns) {
            list.add(TableColumnAdapter.wrap(column));
        }
        return list;
    }

    private static List wrapTableColumns(TableColumn[] columns) {
        List list = new ArrayList();

        for (TableColumn column : columns) {
            list.add(TableColumnAdapter.wrap(column));
        }
        return list;
    }

    private static void markAutoSave(Widget widget) {
        // The same data key marks both columns and shells.
        if (widget.getData("SOLAR_AUTOSAVE") != null) {
            throw new IllegalStateException("Auto-save is aready set");
        }

        widget.setData("SOLAR_AUTOSAVE", new Object());
    }

    static void saveWidth(Preferences pref, String windowName, TableColumnAdapter column, int index) {
        // Example key: window "Invoices", column 2 gives "TABLE_COL_WIDTH Invoices2".
        pref.putInt(columnKey(windowName, index), column.getWidth());
    }

    private static int loadWidth(String windowName, Preferences pref, int columnIndex) {
        // Returns -1 when nothing is stored; Preferences.getInt also returns that default when the
        // stored value is not an int.
        return pref.getInt(columnKey(windowName, columnIndex), -1);
    }

    private static String columnKey(String widgetName, int columnIndex) {
        return "TABLE_COL_WIDTH " + widgetName + columnIndex;
    }

    /**
     * Restores the shell's size and position saved under the given name, if any,
     * and keeps them saved from then on.
     * @param shell Shell to restore size/location on
     * @param windowName Name to use for persisting preferences
     */
    public static void persistShell(Shell shell, final String windowName) {
        final Preferences pref = PreferenceStore.node();

        // Restoring first lets the immediate save record the clamped bounds; the listener is
        // attached last.
        restoreBounds(shell, windowName, pref);
        // Passes restoring as false, so this first save gets no Mac height adjustment.
        saveBounds(shell, windowName, pref, false);
        attachShellListener(shell, windowName, pref);
    }

    private static void attachShellListener(final Shell shell, final String windowName, final Preferences pref) {
        markAutoSave(shell);
        shell.addControlListener(new WindowPrefsListener(shell, windowName, pref));
    }

    /**
     * Writes the shell's bounds under windowName plus X, Y, Width and Height. When restoring is
     * true on Mac both height adjustments below can apply, for example a height of 500 becomes 500
     * + 22 - 49 = 473.
     */
    static void saveBounds(Shell shell, final String windowName, final Preferences pref, boolean restoring) {
        // SWT returns a new Rectangle here, so changing its height below does not resize the
        // shell.
        final Rectangle bounds = shell.getBounds();
        if (restoring && SwtHackUtils.isMac) {
            if (hasMacToolbarStyle(shell)) {
                // Add the height of the title/toolbar area
                bounds.height += 22;
            }
            if (SwtHackUtils.isMacToolbarWindow(shell)) {
                // Remove the toolbar height included in the reported bounds
                bounds.height -= 49;
            }
        }

        pref.putInt(windowName + "X", bounds.x);
        pref.putInt(windowName + "Y", bounds.y);
        pref.putInt(windowName + "Width", bounds.width);
        pref.putInt(windowName + "Height", bounds.height);
    }

    private static boolean hasMacToolbarStyle(final Shell shell) {
        // True only when both the RESIZE and SHEET bits are set in the shell style.
        final int style = shell.getStyle();
        if ((style & SWT.RESIZE) == 0) {
            return false;
        }
        if ((style & SWT.SHEET) == 0) {
            return false;
        }
        return true;
    }

    /**
     * With no stored bounds the shell keeps its current bounds; otherwise the stored ones are
     * fitted into the display's client area before being applied.
     */
    private static void restoreBounds(Shell shell, String windowName, Preferences pref) {
        Rectangle rect = loadBounds(pref, windowName);

        if (rect == null) {
            return;
        }

        shell.setBounds(clampRect(shell.getDisplay().getClientArea(), rect));
    }

    /**
     * Modifies the 'rect' passed in so that it lies within the client area of
     * the display, shrinking it to the size of the client area if it is larger
     * and shifting it as necessary so that it fits completely within the client area.
     * @param clientArea Bounding box of the area on the display where the window
     * is allowed to be.
     * @param rect The desired location and size of the window.
     * @return The passed in rectangle (modified)
     */
    static Rectangle clampRect(Rectangle clientArea, Rectangle rect) {
        if (rect.width > clientArea.width) {
            rect.width = clientArea.width;
        }
        if (rect.height > clientArea.height) {
            rect.height = clientArea.height;
        }
        if (rect.x < clientArea.x) {
            rect.x = clientArea.x;
        }
        if (rect.y < clientArea.y) {
            rect.y = clientArea.y;
        }
        // Size is clamped first, so these shifts never move x or y before the client area's
        // origin. Example: client area (0, 0, 1000, 800) and rect (900, 100, 300, 900) give height
        // 800, then x 700 and y 0.
        if (rect.x + rect.width > clientArea.x + clientArea.width) {
            rect.x = clientArea.x + clientArea.width - rect.width;
        }
        if (rect.y + rect.height > clientArea.y + clientArea.height) {
            rect.y = clientArea.y + clientArea.height - rect.height;
        }
        return rect;
    }

    private static Rectangle loadBounds(final Preferences pref, String windowName) {
        // A -1 in any of the four values counts as missing, so a partial set is ignored and null
        // is returned.
        int x = pref.getInt(windowName + "X", -1);
        int y = pref.getInt(windowName + "Y", -1);
        int width = pref.getInt(windowName + "Width", -1);
        int height = pref.getInt(windowName + "Height", -1);

        if (x != -1 && y != -1 && width != -1 && height != -1) {
            return new Rectangle(x, y, width, height);
        }
        else {
            return null;
        }
    }

    /**
     * Passes its arguments unchanged to saveBounds.
     */
    static void access$100(Shell shell, String windowName, Preferences pref, boolean restoring) {
        saveBounds(shell, windowName, pref, restoring);
    }
}
