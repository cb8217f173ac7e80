/*
 * Holds one combo entry's label, images, tooltip, menu text and check and enable flags, plus
 * per-item styles. The copy constructor shares text and images with the source by reference but
 * gives the copy its own style objects.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.graphics.Image;

public class ComboItemData {
    public String labelText = null;
    public Image image = null;
    public Image disabledImage = null;
    public String tooltip = null;
    public String menuText = null;
    public Image menuImage = null;
    public boolean checked = false;
    public boolean enabled = true;
    /**
     * Starts with the two defaults from createDefaults, so a new entry has one visible style and
     * one hidden, highlighted style.
     */
    public ComboItemStyle[] items = ComboItemStyle.createDefaults();
    
    public ComboItemData() {
        // nothing to do
    }
    
    public ComboItemData(ComboItemData src) {
        labelText = src.labelText;
        tooltip = src.tooltip;
        image = src.image;
        disabledImage = src.disabledImage;
        menuText = src.menuText;
        menuImage = src.menuImage;
        checked = src.checked;
        enabled = src.enabled;
        // Styles are copied one by one so that editing the copy's styles never changes the
        // source's; a null source or null style array throws NullPointerException.
        copyItems(src.items);
    }
    
    private void copyItems(ComboItemStyle[] items) {
        this.items = new ComboItemStyle[items.length];
        for (int i=0; i < this.items.length; i++) {
            this.items[i] = new ComboItemStyle(items[i]);
        }
    }
}
