/*
 * Plain holder of editor state at one moment: the current page, whether editing is allowed, the
 * selected element and its cell context, and the maps PageEditor.getSnapshot fills in, with the
 * document images going into fontSettings.
 */
package com.meltalor.a.editors;

import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.layout.Report;

import java.util.Map;

public class EditorSnapshot {

    public EditorSnapshot() {
    }

    public Report page;
    public boolean editable;
    public LayoutElement selected;
    public CellSpec selectedContext;
    public ObjectRegistry fontSettings;
    public Map fontMap;
}
