package com.meltalor.logo.editor;

import com.meltalor.ledger2.ImageBytes;
import com.meltalor.layout.Element;
import com.meltalor.layout.FontSpec;
import com.meltalor.layout.Mode;
import com.meltalor.layout.PageNumber;
import com.meltalor.layout.Rect;
import com.meltalor.template.DocumentPage;

/**
 * Informed when an item in the editor has been selected or moved.
 */
public interface ItemListener {

    /**
     * The selected item has changed in the editor.
     */
    void itemSelected(Element item, Mode mode);

    /**
     * The given item has been moved to a different location.
     */
    void itemMoved(Element item, Rect oldBounds, Mode mode);

    /**
     * The given item has been removed from the document.
     */
    void itemRemoved(Element item, Mode mode);

    /**
     * A sheet has been loaded.
     */
    void sheetLoaded(PageNumber pageSize, ImageBytes background);
    
    /**
     * Reports a rendered document page together with its mode and font.
     */
    void itemRendered(DocumentPage page, Mode mode, FontSpec font);
}
