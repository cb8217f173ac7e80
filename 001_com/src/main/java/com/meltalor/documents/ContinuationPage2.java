/*
 * Lays out the body of a continuation page as a two-column grid of Qty and Description, with a
 * label carrying the continued message and a CONTINUED_NEXT_PAGE cell over contentBounds(). The
 * static helpers build the cell set before the superclass constructor runs.
 */
package com.meltalor.documents;

import com.meltalor.layout.Alignment;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Section;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContinuationPage2 extends Section {

    /**
     * Always the first superclass argument; its width of 1800 equals the scale() column widths,
     * 200 + 1600.
     */
    private static final Rect defaultBounds = new Rect( // top left in page coords
            150.0F, 1050.0F, 
            1800.0F, 1750.0F);  // width and height
    
    public ContinuationPage2(String continuedMessage) {
        this(defaultBounds, createColumnSet(continuedMessage));
    }
    
    
    private static Set createColumnSet(String continuedMessage) {
        Set columns = new HashSet();
        addFields(columns, scale(), FontId.HEADER_FONT_ID);     
        columns.add(createLabel(continuedMessage)); 
        return columns;
    }
    
    
    public ContinuationPage2(Rect bounds, Set cells) {
        super(defaultBounds, bounds, cells, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 100.0F);
        setItems(scale());
        putLayout(LayoutTag.CONTINUED_NEXT_PAGE, contentBounds());
    }
    
    
    private static List scale() {
        List columns = new ArrayList();
        columns.add(new ColumnSpec("Qty", 200.0F, Alignment.RIGHT, LayoutTag.QUANTITY_COL));
        columns.add(new ColumnSpec("Description", 1600.0F, Alignment.LEFT, LayoutTag.DESCRIPTION_COL)); 
        return columns;
    }
}
