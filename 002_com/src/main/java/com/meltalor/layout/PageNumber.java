/*
 * Page element whose only drawing is the logo set's image for its page number, aligned right and
 * bottom within its bounds. It holds no fields, so hit tests and field bounds return null and its
 * field list is empty.
 */
package com.meltalor.layout;

import com.meltalor.ledger2.ImageBytes;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PageNumber extends Element{
    
    private final int pageNumber;

    public PageNumber(Rect bounds, int pageNumber) {
        super(bounds);
        this.pageNumber = pageNumber;
    }

    @Override
    public Mode hitTest(Offset position, boolean editable) {
        return null;
    }

    @Override
    public Rect boundsOf(Mode field) {
        return null;
    }

    @Override
    public void draw(PageLayout layout, Map fonts, Map styles, LogoSet logos) {
        ImageBytes image = logos.getImage(pageNumber);
        // When the logo set has no image for this page, nothing is drawn.
        if (image != null) {
            layout.addImage(new ImageBox(image, getBounds(), HorizontalAlign.RIGHT, VerticalAlign.BOTTOM));
        }
    }

    @Override
    public List getElements() {
        return Collections.emptyList();
    }

    public int getPageNumber() {
        return pageNumber;
    }
    
    public boolean isFirstPage() {
        // Page numbers count from 0.
        return pageNumber == 0;
    }

}
