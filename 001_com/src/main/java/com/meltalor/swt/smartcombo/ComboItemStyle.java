/*
 * Describes one label slot: text, SWT alignment, visibility and highlighting. It also supplies the
 * default pair that every new ComboItemData starts with.
 */
package com.meltalor.swt.smartcombo;

import org.eclipse.swt.SWT;

public class ComboItemStyle {

    public String label;
    public int style = SWT.LEFT;
    public boolean visible = true;
    public boolean highlighted;

    public static ComboItemStyle[] createDefaults() {
        // Index 0 is a plain visible left-aligned slot; index 1 starts hidden and highlighted.
        ComboItemStyle[] rc = new ComboItemStyle[2];
        rc[0] = new ComboItemStyle();
        rc[1] = new ComboItemStyle();
        rc[1].visible = false;
        rc[1].highlighted = true;
        return rc;
    }
    
    public ComboItemStyle() {
        // nothing to do
    }
    
    public ComboItemStyle(ComboItemStyle src) {
        label = src.label;
        style = src.style;
        visible = src.visible;
        highlighted = src.highlighted;
    }
}
