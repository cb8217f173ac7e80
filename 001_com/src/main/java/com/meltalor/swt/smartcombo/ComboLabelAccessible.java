/*
 * Supplies a ComboBase's accessible name, keyboard shortcut and help text: name and shortcut are
 * derived from the combo's label text, help from its tooltip.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Label;

/**
 * A class to create the AccessibleListener for several combos.
 * 
 */
class ComboLabelAccessible extends AccessibleAdapter {
    final ComboBase combo;

    ComboLabelAccessible(ComboBase combo) {
        this.combo = combo;
    }

    public void getName(AccessibleEvent e) {
        // Without a label the name stays null.
        String name = null;
        Label label = combo.getLabel();
        if (label != null) {
            name = combo.stripMnemonic(label.getText());
        }
        e.result = name;
    }

    public void getKeyboardShortcut(AccessibleEvent e) {
        String shortcut = null;
        Label label = combo.getLabel();
        if (label != null) {
            String text = label.getText();
            if (text != null) {
                char mnemonic = combo.findMnemonic(text);
                // A '\0' from findMnemonic means the label has no mnemonic, so no shortcut is
                // reported; a mnemonic of 'S' gives "Alt+S".
                if (mnemonic != '\0') {
                    shortcut = "Alt+" + mnemonic;
                }
            }
        }
        e.result = shortcut;
    }

    public void getHelp(AccessibleEvent e) {
        e.result = combo.getToolTipText();
    }
}
