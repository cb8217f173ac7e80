package com.meltalor.swt.editors;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Control;

/**
 * Hiding of cell editors that leave their control in place when deactivated.
 */
public final class CellEditorHelper {
    private CellEditorHelper() {
    }

    /**
     * Hides the editor's control unless it is gone already.
     */
    public static void hideEditor(CellEditor editor) {
        Control control = editor.getControl();
        if (control != null && !control.isDisposed()) {
            control.setVisible(false);
        }
    }
}
