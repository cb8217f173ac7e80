/*
 * JFace cell editor whose control is a SmartComboPanel built from the given options. Rows, the
 * selected index and the label text arrive through setValues and are pushed into the panel once
 * both exist. The panel's Return and Escape traversal, focus loss and default selection are wired
 * to the editor's apply, cancel and focus-lost notifications. The edited value is the panel's
 * text, handled as a String.
 */
package com.meltalor.swt.smartcombo;

import org.apache.commons.lang.Validate;
import org.eclipse.jface.viewers.CellEditor;
import com.meltalor.swt.editors.CellEditorHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor backed by a SmartComboPanel.
 */
public class SmartComboCellEditor extends CellEditor {

    SmartComboPanel popup;
    private ComboItem[] rows;
    private final ComboItemData options;
    private int selectedIndex;
    private String labelText;

    public SmartComboCellEditor(Composite parent, ComboItemData options) {
        super(parent);
        // Assigned before create so that createControl can read the options.
        this.options = options;
        create(parent);
    }

    protected Control createControl(Composite parent) {
        // With null options no panel is built, and popup stays null.
        if (null == options) {
            return null;
        }
        popup = new SmartComboPanel(parent, SWT.NONE, options);
        popup.setFont(parent.getFont());
        popup.addTraverseListener(new EditorTraverseListener(this));
        popup.addFocusListener(new EditorFocusListener(this));
        popup.addSelectionListener(new EditorApplyListener(this));
        refreshControl();
        return popup;
    }


    public void setValues(ComboItem[] rows, int selectedIndex,
                          String labelText) {
        Validate.notNull(rows);
        Validate.notNull(labelText);

        this.rows = rows;
        this.selectedIndex = selectedIndex;
        this.labelText = labelText;

        refreshControl();
    }

    private void refreshControl() {
        // Nothing is pushed until setValues has stored rows and a panel exists.
        if (popup != null && rows != null) {
            popup.setItems(rows, selectedIndex);
            popup.setLabelText(labelText);
        }
    }

    protected Object doGetValue() {
        // This and doSetValue dereference popup without a check, so they need non-null options.
        return popup.getText();
    }

    protected void doSetFocus() {
        if (popup == null) {
            return;
        }

        popup.setFocus();
    }

    protected void doSetValue(Object value) {
        popup.setText((String) value);
    }

    @Override
    public CellEditor.LayoutData getLayoutData() {
        LayoutData layoutData = super.getLayoutData();
        // Keeps the editor at least 50 pixels wide in its cell.
        layoutData.minimumWidth = 50;
        return layoutData;
    }

    public void activate() {
        // Matches the panel's background to its parent's each time the editor is activated.
        Color background = popup.getParent().getBackground();
        popup.setBackground(background);
    }

    public void deactivate() {
        CellEditorHelper.hideEditor(this);
    }

    // Declared here so that the editor's listeners in this package may fire them.
    protected void fireApplyEditorValue() {
        super.fireApplyEditorValue();
    }

    protected void fireCancelEditor() {
        super.fireCancelEditor();
    }

    protected void focusLost() {
        super.focusLost();
    }
}
