/*
 * Creates one column on a TableViewer or a TreeViewer and supplies its cells through overridable
 * hooks. The constructor builds the column, sets its width and header, and installs an
 * ItemLabelProvider bound to this object. Subclasses implement getText and may override
 * getLabelText, getImageSource, getForeground and getFont. Methods that need the underlying widget
 * check each time whether the column is a table column or a tree column.
 */
package com.meltalor.swt.editors;

import com.meltalor.swt.ui.WidgetUtils;
import com.meltalor.ui.ImageResource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Base for a column on either a TableViewer or a TreeViewer. Subclasses supply the cell text
 * through getText.
 */
public abstract class ViewerColumnBase {
    /**
     * Either a TableViewerColumn or a TreeViewerColumn. Every instanceof branch below relies on it
     * being one of these two.
     */
    protected final ViewerColumn column;

    public ViewerColumnBase(ColumnViewer viewer, int style, String text, int width) {
        // An index of -1 makes JFace append the column after the existing ones.
        this(viewer, style, -1, text, width);
    }

    public ViewerColumnBase(ColumnViewer viewer, int style, int colNumber, String text, int width) {
        // Any viewer that is not a TableViewer is cast to TreeViewer, so other ColumnViewer types
        // throw ClassCastException.
        if (viewer instanceof TableViewer) {
            TableViewerColumn tableColumn = new TableViewerColumn(//
                (TableViewer) viewer, //
                style, //
                colNumber//
            );
            tableColumn.getColumn().setWidth(width);
            tableColumn.getColumn().setText(text);
            this.column = tableColumn;
        } else {
            TreeViewerColumn treeColumn = new TreeViewerColumn((TreeViewer) viewer, style, colNumber);
            treeColumn.getColumn().setWidth(width);
            treeColumn.getColumn().setText(text);
            this.column = treeColumn;
        }
        // This runs inside the base constructor, before subclass fields are initialized.
        installLabelProvider();
    }

    private void installLabelProvider() {
        column.setLabelProvider(new ItemLabelProvider(this));
    }

    public void setHeaderText(String headerText) {
        if (column instanceof TableViewerColumn) {
            TableViewerColumn tableColumn = (TableViewerColumn) column;
            tableColumn.getColumn().setText(headerText);
        } else {
            TreeViewerColumn treeColumn = (TreeViewerColumn) column;
            treeColumn.getColumn().setText(headerText);
        }
    }

    /**
     * Allows customizing foreground color by row element if desired
     */
    protected Color getForeground(Object row) {
        return null;
    }
    /**
     * Allows customizing font by row element if desired
     */
    protected Font getFont(Object row) {
        return null;
    }

    protected abstract String getText(Object row);

    protected Image getImage(Object row) {
        ImageResource source = getImageSource(row);
        // No image source means the cell has no image.
        if (source == null) {
            return null;
        }
        ImageDescriptor loaded = WidgetUtils.getIconDescriptor(source);
        // Images come from the display's shared JFace ResourceManager. createImageWithDefault
        // falls back to a default image if loading fails, so a non-null source never yields null
        // here.
        return (JFaceResources.getResources(getDisplay())).createImageWithDefault(loaded);
    }

    protected Display getDisplay() {
        if (column instanceof TableViewerColumn) {
            return ((TableViewerColumn) column).getColumn().getDisplay();
        } else {
            return ((TreeViewerColumn) column).getColumn().getDisplay();
        }
    }

    protected ImageResource getImageSource(Object row) {
        return null;
    }

    protected String getLabelText(Object row) {
        // By default the label is exactly the getText result.
        return getText(row);
    }

    public TableColumn getTableColumn() {
        if (column instanceof TableViewerColumn) {
            return ((TableViewerColumn) column).getColumn();
        }
        // Tree columns have no TableColumn, so calling this on a tree-based column throws.
        throw new IllegalStateException();
    }

    /** The column built by the constructor, under the name the invoice dialog uses. */
    public TableColumn createColumn() {
        return getTableColumn();
    }
}
