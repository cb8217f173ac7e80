/*
 * Builds the page section for a seven-column table: document ID, date, counterparty reference,
 * total, amount applied, other payments and balance. Its headings use the header font. The content
 * bounds are registered under the CONTINUED_NEXT_PAGE tag. scale() is called twice, once for the
 * row set given to Section and once for setItems, so both get the same columns.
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

/** Table of the documents to which a receipt or payment is applied. */
public class ContinuationPage extends Section {
    
    /**
     * The third value, 1800, equals the sum of the column widths built by scale().
     */
    private static final Rect pageBounds = new Rect(150, 1125, 1800, 870);

    /** Creates a fresh ContinuationPage using default bounds. */
    public ContinuationPage(final String continuationText) {
        this(pageBounds, buildRowSet(continuationText));
    }

    private static Set buildRowSet(final String continuationLabel) {
        final Set items = new HashSet();
        addFields(items, scale(), FontId.HEADER_FONT_ID);
        items.add(createLabel(continuationLabel));
        return items;
    }

    /** Creates and lays out a ContinuationPage. */
    public ContinuationPage(final Rect bounds, final Set rowSet) {
        // Section receives both the fixed pageBounds and the caller's bounds. setItems then
        // installs a fresh column list from scale().
        super(pageBounds, bounds, rowSet, FontId.NORMAL_FONT_ID, FontId.HEADER_FONT_ID, 100);
        setItems(scale());
        
        putLayout(LayoutTag.CONTINUED_NEXT_PAGE, contentBounds());
    }

    /**
     * Each width is its nominal value less 3. That gives 247 + 247 + 246 + 4 × 265 = 1800, the
     * full page width, where the nominal 250 + 250 + 249 + 4 × 268 would be 1821.
     */
    private static List scale() {
        List r = new ArrayList();
        r.add(new ColumnSpec(FieldLabel.ID_COLUMN.getBracketedLabel(), 250 - 3, Alignment.CENTER, LayoutTag.ID_COL));
        r.add(new ColumnSpec("Date", 250 - 3, Alignment.CENTER, LayoutTag.DATE_COL));
        r.add(new ColumnSpec("Your Ref.", 249 - 3, Alignment.CENTER, LayoutTag.COUNTERPARTY_REF_COL));
        r.add(new ColumnSpec(FieldLabel.TOTAL_COLUMN.getBracketedLabel(), 268 - 3, Alignment.RIGHT, LayoutTag.TOTAL_COL));
        r.add(new ColumnSpec("Amount Applied", 268 - 3, Alignment.RIGHT, LayoutTag.APPLIED_COL));
        r.add(new ColumnSpec("Other Payments", 268 - 3, Alignment.RIGHT, LayoutTag.OTHER_PAYMENTS_COL));
        r.add(new ColumnSpec("Balance", 268 - 3, Alignment.RIGHT, LayoutTag.BALANCE_COL));
        return r;
    }

}
