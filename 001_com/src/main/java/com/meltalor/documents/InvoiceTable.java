/*
 * Lays out an invoice table as a section with fixed bounds: six header columns, a last-row pair of
 * cells for the balance label and the total, and a caption cell. The constructor hands the cells
 * to Section, sets the columns, then registers layout boxes for the total label, the total value
 * and the continued-next-page area, all derived from column positions and item extents. render
 * draws the base section, then adds lines framing the paid and balance columns below the items.
 */
package com.meltalor.documents;

import com.meltalor.layout.Alignment;
import com.meltalor.layout.IndexMatcher;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Section;
import com.meltalor.layout.VerticalAlign;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InvoiceTable extends Section {

    /**
     * The public two-argument constructor always uses these bounds.
     */
    private static final Rect TABLE_BOUNDS = new Rect(
            150f,                                        // x
            1050f,                                         // y
            1800f,                                   // width
            1325f);                                   // height

    public InvoiceTable(String label, String balanceLabel) {
        this(TABLE_BOUNDS, buildCells(label, balanceLabel));
    }

    /**
     * Held in a HashSet, so cell order carries no meaning. Header cells use the header font, the
     * balance label uses the balance font, and the total uses the normal font.
     */
    private static Set buildCells(String label, String balanceLabel) {
        final Set result = new HashSet();
        addFields(result, createHeaderColumns(),
                FontId.HEADER_FONT_ID);
        result.add(new CellSpec(balanceLabel, FontId.BALANCE_FONT_ID,
                Alignment.LEFT, VerticalAlign.CENTER, IndexMatcher.LAST,LayoutTag.TOTAL_LABEL));
        result.add(new CellSpec(FieldLabel.TOTAL.getBracketedLabel(), FontId.NORMAL_FONT_ID,
                Alignment.RIGHT, VerticalAlign.CENTER, IndexMatcher.LAST,LayoutTag.TOTAL));
        result.add(createLabel(label));
        return result;
    }

    public InvoiceTable(Rect bounds, Set cells) {
        super(TABLE_BOUNDS, bounds, cells, FontId.NORMAL_FONT_ID,
                FontId.HEADER_FONT_ID,100f);
        // Columns are set before the layout boxes below, because those boxes read column positions
        // through getColumns.
        setItems(createHeaderColumns());
        putLayout(LayoutTag.TOTAL_LABEL, getTotalLabelBox());
        putLayout(LayoutTag.TOTAL,scale());
        putLayout(LayoutTag.CONTINUED_NEXT_PAGE,contentBounds());
    }


    /**
     * Box for the total value: from the balance column's x to the section's right edge, and from
     * the lowest item y down to the content bottom.
     */
    private Rect scale() {
        return new Rect(
                getBalanceColumnX(),
                maxItemY(),
                getTableBottom() - getBalanceColumnX(),
                contentBottom() - maxItemY());
    }

    /**
     * Box for the total label: spans from the paid column's x to the balance column's x, with the
     * same vertical range as the total box.
     */
    private Rect getTotalLabelBox() {
        return new Rect(getPaidColumnX(), maxItemY(), getBalanceColumnX()
                - getPaidColumnX(), contentBottom() - maxItemY());
    }

    private static List createHeaderColumns() {
        // The widths 250 + 200 + 600 + 250 + 250 + 250 add up to 1800, the width in TABLE_BOUNDS.
        final List columns = new ArrayList();
        columns.add(new ColumnSpec("Date", 250f, Alignment.CENTER,LayoutTag.DATE_COL));
        columns.add(new ColumnSpec("Invoice No.", 200f, Alignment.LEFT,LayoutTag.ID_COL));
        columns.add(new ColumnSpec("Description", 600f,
                Alignment.LEFT,LayoutTag.DESCRIPTION_COL));
        columns.add(new ColumnSpec("Total", 250f, Alignment.RIGHT,LayoutTag.TOTAL_COL));
        columns.add(new ColumnSpec("Paid", 250f, Alignment.RIGHT,LayoutTag.PAID_COL));
        columns.add(new ColumnSpec("Balance", 250f, Alignment.RIGHT,LayoutTag.BALANCE_COL));
        return columns;
    }
    
    @Override
    public void render(PageSheet paper, Map mapX, Map mapY, ObjectRegistry layoutProperties) {
        super.render(paper, mapX, mapY,layoutProperties);
        final float bottom = mapY(contentBottom());
        final float midTop = mapY(maxItemY());
        final float x2 = mapX(getPaidColumnX());
        final float x3 = mapX(getTableBottom());
        // Coordinates are mapped to page space first. The bottom edge and two verticals form a box
        // open at the top, from the paid column to the section's right edge.
        paper.addLine(x2, bottom, x3, bottom, false, IndexMatcher.LAST);
        paper.addLine(x2, midTop, x2, bottom, false, IndexMatcher.LAST);
        paper.addLine(x3, midTop, x3, bottom, false, IndexMatcher.LAST);
    }

    /**
     * Returns the right edge of the section bounds, x plus width, not a bottom edge.
     */
    private float getTableBottom() {
        final Rect rect = getSectionBounds();
        return rect.x + rect.width;
    }

    /**
     * Indices 4 and 5 match Paid and Balance in the order createHeaderColumns builds, so
     * reordering that list moves these boxes.
     */
    private float getPaidColumnX() {
        return xOf((ColumnSpec) getColumns().get(4));
    }
    
    private float getBalanceColumnX() {
        return xOf((ColumnSpec) getColumns().get(5));
    }

}
