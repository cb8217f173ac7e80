/*
 * Checks the default invoice layout from the editor's side. The cells the editor hits depend on
 * which page is drawn, moving or resizing a table takes its cells along, and rendering a narrowed
 * body scales its columns. The helpers find a cell by tag and take the centre of a rectangle for
 * hit points.
 */
package com.meltalor.layout;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.LayoutTag;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class LayoutElementTest {

    static Report invoice() {
        return (Report) DocumentTemplates.createDefault().getLayouts().get(DocumentType.INVOICE);
    }

    /**
     * Returns the first item with the tag, or null. Every item is cast to CellSpec, so the element
     * must hold only cells.
     */
    static CellSpec cell(LayoutElement element, LayoutTag tag) {
        for (Iterator i = element.getItems().iterator(); i.hasNext();) {
            CellSpec cell = (CellSpec) i.next();
            if (cell.getTag() == tag) {
                return cell;
            }
        }
        return null;
    }

    static Point2 centre(Rect r) {
        return new Point2(r.x + r.width / 2, r.y + r.height / 2);
    }

    @Test
    void theEditorHitsOnlyCellsShownOnThePageItDraws() {
        Section body = invoice().getRoot();
        CellSpec total = cell(body, LayoutTag.TOTAL);
        CellSpec continued = cell(body, LayoutTag.CONTINUED_NEXT_PAGE);
        // Editable: the last page, with totals and without the continuation label.
        assertSame(total, body.hitTest(centre(body.boundsOf(total)), true));
        assertNotSame(continued, body.hitTest(centre(body.boundsOf(continued)), true));
        // Otherwise the first page: the continuation label shows, the totals don't.
        assertNotSame(total, body.hitTest(centre(body.boundsOf(total)), false));
        assertSame(continued, body.hitTest(centre(body.boundsOf(continued)), false));
    }

    @Test
    void movedAndResizedElementsCarryTheirCells() {
        Report report = invoice();
        GridTable ids = null;
        // Keeps the last GridTable that holds an ID cell.
        for (Iterator i = report.getElements().iterator(); i.hasNext();) {
            Object e = i.next();
            if (e instanceof GridTable && cell((GridTable) e, LayoutTag.ID) != null) {
                ids = (GridTable) e;
            }
        }
        CellSpec id = cell(ids, LayoutTag.ID);
        Rect before = ids.boundsOf(id);
        assertSame(id, ids.hitTest(centre(before), true));

        // The table moves 500 to the right and doubles its width; the ID cell shifts by the same
        // 500 and doubles too.
        ids.setBounds(new Rect(ids.getBounds().x + 500, ids.getBounds().y, ids.getBounds().width * 2, ids.getBounds().height));
        Rect after = ids.boundsOf(id);
        assertEquals(before.x + 500, after.x, 0.01f);
        assertEquals(before.width * 2, after.width, 0.01f);
        // The old centre now falls outside any cell, so the hit test returns null.
        assertNull(ids.hitTest(centre(before), true));
        assertSame(id, ids.hitTest(centre(after), true));

        // The table body scales its columns to its new width.
        Section body = report.getRoot();
        body.setBounds(body.getBounds().withWidth(body.getBounds().width / 2));
        // Rendered with no values, the default fonts, an empty object registry and the flag set to
        // true.
        PageSheet sheet = report.render(new java.util.HashMap(), DocumentTemplates.defaultFonts(), new ObjectRegistry(), true);
        assertEquals(475f, ((ColumnSpec) sheet.getColumns().get(1)).width, 0.01f);
        assertEquals(900f, sheet.getBounds().width, 0.01f);
    }
}
