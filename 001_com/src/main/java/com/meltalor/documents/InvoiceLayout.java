/*
 * Lays out an invoice body: a grid of five columns (Quantity, Description, Unit Price, Line Total,
 * VAT) plus free-text, comments and subtotal, tax, total, paid and balance cells. The constructor
 * hands the cells to the superclass, then layoutColumns stores the visible set and places each
 * tagged cell. getFilteredColumns drops hidden columns and widens Description for the items, while
 * getSizedColumns keeps all five indices for the fixed-index position helpers. render adds grid
 * and footer lines after the superclass output.
 */
package com.meltalor.documents;

import com.meltalor.layout.Alignment;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Section;
import com.meltalor.layout.VerticalAlign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class InvoiceLayout extends Section {
    
    /**
     * Always the first superclass argument; the scale() widths, 200 + 950 + 250 + 250 + 150, add
     * up to its 1800 width.
     */
    private static final Rect defaultBounds = new Rect(
            150.0F, 1050.0F, // top left in page coords
            1800.0F, 1750.0F);  // width and height
    
    /**
     * Copy of the caller's set, replaced on each layoutColumns call and read by the column
     * filtering and sizing helpers.
     */
    private Set visibleColumns;
    
    /**
     * columnTags() supplies all five column tags, so every column starts visible.
     */
    public InvoiceLayout(LayoutLabels labels) {
        this(defaultBounds, createColumns(labels), columnTags()); 
    }
    
    
    /**
     * Column header cells come from scale() in header font; the rest are text and amount cells,
     * each keyed by its LayoutTag so layoutColumns can position it.
     */
    private static Set createColumns(LayoutLabels labels) {
        Set columns = new HashSet();
        addFields(columns, scale(), FontId.HEADER_FONT_ID); 

        columns.add(new CellSpec(labels.freeText, FontId.NORMAL_FONT_ID, 
                Alignment.LEFT, VerticalAlign.TOP, IndexMatcher.LAST, LayoutTag.EXTRA_INFO));
        columns.add(new CellSpec(labels.comments, FontId.COMMENT_FONT_ID, 
                Alignment.CENTER, VerticalAlign.CENTER, IndexMatcher.LAST, LayoutTag.COMMENTS));
        columns.add(createLabel(labels.continuedText));
       
        columns.add(createHeaderCell(labels.subtotalLabel, LayoutTag.SUBTOTAL_LABEL));
        columns.add(createHeaderCell(labels.vatTotalLabel, LayoutTag.TAX_TOTAL_LABEL));
        columns.add(createHeaderCell(labels.totalLabel, LayoutTag.TOTAL_LABEL));
        columns.add(createHeaderCell(labels.paidLabel, LayoutTag.PAID_LABEL));        
        columns.add(createCell(labels.balanceLabel, LayoutTag.BALANCE_LABEL, 
                FontId.BALANCE_FONT_ID));
        
        columns.add(createRightCell(labels.subtotal, LayoutTag.SUBTOTAL));
        columns.add(createRightCell(labels.taxTotal, LayoutTag.TAX_TOTAL));
        columns.add(createRightCell(labels.total, LayoutTag.TOTAL));
        columns.add(createRightCell(labels.paid, LayoutTag.PAID));                
        columns.add(createRightCell(labels.balance, LayoutTag.BALANCE));                
        return columns;
    }


    private static CellSpec createRightCell(String text, LayoutTag layoutTag) {
        return new CellSpec(text, FontId.NORMAL_FONT_ID, Alignment.RIGHT, 
                VerticalAlign.CENTER, IndexMatcher.LAST, layoutTag);
    }


    private static CellSpec createHeaderCell(String text, LayoutTag layoutTag) {
        return createCell(text, layoutTag, FontId.HEADER_FONT_ID);
    }
    
    private static CellSpec createCell(String text, LayoutTag layoutTag, Enum fontId) {
        return new CellSpec(text, fontId, Alignment.LEFT, 
                VerticalAlign.CENTER, IndexMatcher.LAST, layoutTag);
    }


    /**
     * layoutColumns runs after super because it uses the section's item and layout methods. The
     * 420 here is also added in getPreferredSize and removed in getBodyBounds, so these three must
     * change together.
     */
    public InvoiceLayout(Rect bounds, Set cells, Set visibleColumns) {
        super(defaultBounds, bounds, cells, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 420.0F);
        this.layoutColumns(visibleColumns);
    }

    
    /**
     * Validate throws IllegalArgumentException when Description is absent or a tag is not one of
     * the five from columnTags(); a null set throws NullPointerException and a non-LayoutTag
     * element ClassCastException.
     */
    private void validateColumns(Set visibleColumns) {
        Validate.isTrue(visibleColumns.contains(LayoutTag.DESCRIPTION_COL));
        for (Iterator i = visibleColumns.iterator(); i.hasNext();) {
            LayoutTag tag = (LayoutTag) i.next();
            Validate.isTrue(InvoiceLayout.columnTags().contains(tag), 
                    "Tag " + tag + " is not a valid column");
        }
    }
    
    
    public static Set columnTags() {
        Set columns = new HashSet();
        for (Iterator i = scale().iterator(); i.hasNext();) {
            ColumnSpec column = (ColumnSpec) i.next();
            columns.add(column.format);
        }
        return columns;
    }


    /**
     * Returns a new list each call, which callers edit in place; helpers rely on index 1 being
     * Description, 2 Unit Price, 3 Line Total and 4 VAT.
     */
    public static List scale() {
        List columns = new ArrayList();
        columns.add(new ColumnSpec("Quantity", 200.0F, Alignment.RIGHT, LayoutTag.QUANTITY_COL));
        columns.add(new ColumnSpec("Description", 950.0F, Alignment.LEFT, LayoutTag.DESCRIPTION_COL));  
        columns.add(new ColumnSpec("Unit Price", 250.0F, Alignment.RIGHT, LayoutTag.UNIT_PRICE_COL));  
        columns.add(new ColumnSpec("Line Total", 250.0F, Alignment.RIGHT, LayoutTag.TOTAL_COL));   
        columns.add(new ColumnSpec("VAT", 150.0F, Alignment.CENTER, LayoutTag.TAX_COL)); 
        return columns;
    }

    
    private void placeCell(LayoutTag layoutTag, int row, boolean lowerRow) {
       putLayout(layoutTag, cellBounds(row, lowerRow));
    }


    /**
     * Row n starts n * 80 past maxItemY(), so row 2 starts 160 past it. Labels (lowerRow true)
     * start at the Unit Price end, values at the Line Total end; the fourth Rect argument is 80,
     * or 100 on the balance row 4.
     */
    private Rect cellBounds(int row, boolean lowerRow) {
        float cellHeight = 80.0F;
        float labelWidth = row == 4 ? 100.0F : 80.0F; // extra space for balance label
        float cellleft = lowerRow ? getUnitPriceEnd() : getLineTotalEnd();
        float top = maxItemY() + row * cellHeight;
        return new Rect(cellleft, top, getTableBottom(), labelWidth);
    }


    /**
     * Returns widthOf for index 2 of the sized list, the Unit Price column.
     */
    private float getTableBottom() {
        List columns = getSizedColumns();
        return widthOf((ColumnSpec) columns.get(2), columns);
    }


    /**
     * Runs from the section's left edge to the Unit Price end; its height of 100 equals what
     * getFooterTop subtracts, so it ends at contentBottom().
     */
    private Rect commentsBounds() {
        float uLoffset = getSectionBounds().x; // allow comments to reach to left margin
        float footerTop = getFooterTop();
        float footerRight = getUnitPriceEnd();
        return new Rect(uLoffset, 
                footerTop, 
                footerRight - uLoffset, 
                100.0F);
    }


    /**
     * Spans the Description to Unit Price offsets horizontally and maxItemY() to getFooterTop()
     * vertically.
     */
    private Rect extraInfoBounds() {
        float extraLeft = getDescriptionEnd();
        float extraTop = maxItemY();
        float extraRight = getUnitPriceEnd();
        float extraBottom = getFooterTop();
        return new Rect(extraLeft, 
                extraTop, 
                extraRight - extraLeft, 
                extraBottom - extraTop);
    }


    /* (non-Javadoc)
     * @see com.meltalor.layout.Section#render(com.meltalor.layout.PageSheet, java.util.Map, java.util.Map, com.meltalor.layout.ObjectRegistry)
     */
    @Override
    public void render(PageSheet sheet, Map fonts, Map ufColorMap, ObjectRegistry objectRegistry) {
        super.render(sheet, fonts, ufColorMap, objectRegistry);
            
        float gridTop = maxItemY();
        float gridBottom = contentBottom();
        
        // left border of grid
        float gridLeft = getSectionBounds().x;
        float y1 = mapY(gridBottom);
        float y2 = mapY(gridTop);        
        float x1 = mapX(gridLeft);
        sheet.addLine(x1, y2, x1, y1, false, IndexMatcher.LAST);
        
        // right border of grid
        float gridRight = getTaxEnd();
        float x2 = mapX(gridRight);
        sheet.addLine(x2, y2, x2, y1, false, IndexMatcher.LAST);        

        // bottom border of grid
        sheet.addLine(x1, y1, x2, y1, false, IndexMatcher.LAST);
        
        // top border of footer
        float footerTop = getFooterTop();
        float y3 = mapY(footerTop);        
        sheet.addLine(x1, y3, x2, y3, false, IndexMatcher.LAST);
        
        // column separator lines
        float x3 = mapX(getUnitPriceEnd());
        sheet.addLine(x3, y2, x3, y1, false, IndexMatcher.LAST);
        
        float x4 = mapX(getDescriptionEnd());
        // This separator stops at the footer top; it and the totals line pass true where the other
        // lines pass false.
        sheet.addLine(x4, y2, x4, y3, true, IndexMatcher.LAST);

        float totalsTop = getTotalsTop();
        float y5 = mapY(totalsTop);         
        sheet.addLine(x3, y5, x2, y5, true, IndexMatcher.LAST);
    }


    private float getTotalsTop() {
        float share = 80.0F;
        return getFooterTop() - share;
    }


    /**
     * Each end helper passes one fixed index of getSizedColumns() to offsetOf: 1 here, then 2, 3
     * and 4 in the others.
     */
    private float getDescriptionEnd() {
        List columns = getSizedColumns();
        return offsetOf((ColumnSpec) columns.get(1), columns);
    }


    private float getUnitPriceEnd() {
        List columns = getSizedColumns();
        return offsetOf((ColumnSpec) columns.get(2), columns);
    }


    private float getLineTotalEnd() {
        List columns = getSizedColumns();
        return offsetOf((ColumnSpec) columns.get(3), columns);
    }


    private float getFooterTop() {
        return contentBottom() - 100.0F;
    }
       
    
    private float getTaxEnd() {
        List columns = getSizedColumns();
        return offsetOf((ColumnSpec) columns.get(4), columns);
    }

    
    /* (non-Javadoc)
     * @see com.meltalor.layout.Section#getPreferredSize()
     */
    @Override
    public Point2 getPreferredSize() {
        Point2 size = super.getPreferredSize();
        return new Point2(size.x, size.y + 420.0F);
    }
    
    
    /**
     * Removes 75 at the top and 420 at the bottom; for a section 1750 high the body is 1255 high.
     */
    public Rect getBodyBounds() {
        Rect bounds = super.getSectionBounds();
        float continutedAreaHeight = 75.0F;
        return new Rect(bounds.x, 
                bounds.y + continutedAreaHeight, 
                bounds.width, 
                bounds.height - continutedAreaHeight - 420.0F); 
    }


    /**
     * @return the visibleColumns
     */
    public Set getVisibleColumns() {
        // The view wraps the current set; a later layoutColumns call replaces the field, so an
        // earlier view keeps the old columns.
        return Collections.unmodifiableSet(visibleColumns);
    }

    
    /**
     * @param visibleColumns the visibleColumns to set
     */
    public void layoutColumns(Set visibleColumns) {    
        // Validation comes before storing, so bad input leaves the field unchanged; clear, the
        // filtered items and every placement below read the new visibleColumns.
        validateColumns(visibleColumns);
        this.visibleColumns = new HashSet(visibleColumns); 
               
        clear();
        setItems(getFilteredColumns());   
        
        
        putLayout(LayoutTag.CONTINUED_NEXT_PAGE, contentBounds());
        putLayout(LayoutTag.EXTRA_INFO, extraInfoBounds());
        putLayout(LayoutTag.COMMENTS, commentsBounds());
             
        // Labels occupy rows 0 to 4 from the Unit Price end; values use the same rows from the
        // Line Total end.
        placeCell(LayoutTag.SUBTOTAL_LABEL, 0, true);
        placeCell(LayoutTag.TAX_TOTAL_LABEL, 1, true);
        placeCell(LayoutTag.TOTAL_LABEL, 2, true);
        placeCell(LayoutTag.PAID_LABEL, 3, true);
        placeCell(LayoutTag.BALANCE_LABEL, 4, true);
        
        placeCell(LayoutTag.TAX_TOTAL, 1, false);
        placeCell(LayoutTag.SUBTOTAL, 0, false);
        placeCell(LayoutTag.TOTAL, 2, false);
        placeCell(LayoutTag.PAID, 3, false);
        placeCell(LayoutTag.BALANCE, 4, false);
    }


    /**
     * Merges while hidden amount widths are still in the list, then removes hidden columns. With
     * only QUANTITY_COL and DESCRIPTION_COL visible, Description becomes 950 + 250 + 250 = 1450.
     */
    private List getFilteredColumns() {
        List columns = InvoiceLayout.scale();
        mergeAmountColumns(columns);
        for (Iterator i = columns.iterator(); i.hasNext();) {
            ColumnSpec column = (ColumnSpec) i.next();
            if (! visibleColumns.contains(column.format)) {
                i.remove();
            }
        }
        return columns;
    }


    /**
     * Keeps all five entries so indices 0 to 4 stay valid; hidden Quantity and VAT get width 0,
     * while hidden Unit Price and Line Total keep theirs.
     */
    private List getSizedColumns() {
        List columns = InvoiceLayout.scale();
        zeroUnusedColumn(columns, 0);
        zeroUnusedColumn(columns, 4);        
        return columns;
    }


    private void zeroUnusedColumn(List columns, int column) {
        ColumnSpec spec = (ColumnSpec) columns.get(column);
        if (! visibleColumns.contains(spec.format)) {
            columns.set(column, spec.withWidth(0.0F));
        }
    }
    
    
    // the description column takes over the width of hidden price and total columns
    private void mergeAmountColumns(List columns) {
        // priceAndTotal is the Description spec at index 1; its width absorbs indices 2 and 3 when
        // those are hidden.
        ColumnSpec priceAndTotal = (ColumnSpec) columns.get(1);
        float width = priceAndTotal.width;
        if (! visibleColumns.contains(LayoutTag.UNIT_PRICE_COL)) {
            width += ((ColumnSpec) columns.get(2)).width;
        }      
        if (! visibleColumns.contains(LayoutTag.TOTAL_COL)) {
            width += ((ColumnSpec) columns.get(3)).width;
        }       
        columns.set(1, priceAndTotal.withWidth(width));
    }
    
}
