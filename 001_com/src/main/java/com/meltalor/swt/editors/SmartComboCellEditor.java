package com.meltalor.swt.editors;

import com.meltalor.swt.smartcombo.SmartCombo;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor for text that may span lines: the cell shows a SmartCombo holding the first line,
 * and its button opens a TextEditDialog on the whole text, titled with the pending text.
 */
public class SmartComboCellEditor extends CellEditor {
    SmartCombo combo;
    String pendingText = "";

    public SmartComboCellEditor(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected Control createControl(Composite parent) {
        combo = new SmartCombo(parent, getStyle());
        combo.setFont(parent.getFont());
        combo.setDialogHandler(new ComboDialogOpener(this));
        combo.addTraverseListener(new KeyTraverseBlocker(this));
        combo.addKeyListener(new EditorKeyReleaseListener(this));
        combo.addSelectionListener(new EditorApplyListener(this));
        return combo;
    }

    /**
     * The title of the dialog that the combo's button opens.
     */
    public void setText(String text) {
        pendingText = text;
    }

    public void setEditable(boolean editable) {
        combo.setEditable(editable);
    }

    @Override
    protected Object doGetValue() {
        return combo.getFullText();
    }

    @Override
    protected void doSetFocus() {
        combo.setFocus();
    }

    @Override
    protected void doSetValue(Object value) {
        // The value must be a String.
        combo.setText((String) value);
    }

    // Declared here so that the editor's listeners in this package may call them.
    @Override
    protected void fireApplyEditorValue() {
        super.fireApplyEditorValue();
    }

    @Override
    protected void keyReleaseOccured(KeyEvent keyEvent) {
        super.keyReleaseOccured(keyEvent);
    }
}
