package com.meltalor.swt.editors;

import com.meltalor.ui.ItemEditor;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Table column whose cells are edited through an {@link ItemEditor} model per row.
 */
public abstract class ModelColumn<T> {
    private final TableColumn column;

    public ModelColumn(TableViewer viewer, ComboOptions options, String intitialText, int width) {
        // Only the alignment bits of the options style reach the column. All other options go to
        // the label provider and editing support.
        TableViewerColumn field = new TableViewerColumn(viewer, columnStyle(options.style));

        column = field.getColumn();
        column.setWidth(width);
        column.setText(intitialText);
        field.setLabelProvider(new TextLabelProvider(this, options));
        field.setEditingSupport(new ComboColumnEditingSupport(this, viewer, options));
    }

    protected boolean canEdit(String code) {
        // Edits are refused unless a subclass overrides this.
        return false;
    }

    protected String formatValue(String itemStr) {
        return null;
    }

    // keeps only the alignment bits of the style
    private int columnStyle(int style) {
        return (SWT.LEFT | SWT.CENTER | SWT.RIGHT) & style;
    }

    protected abstract ItemEditor getModel(T entity);

    public TableColumn getColumn() {
        return column;
    }

    /** The editable column built by the constructor, under the name the invoice dialog uses. */
    public TableColumn createEditorColumn() {
        return getColumn();
    }
}
