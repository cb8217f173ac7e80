/*
 * Renders the default document templates into pages and checks the result. render looks up a
 * type's Report and renders it with the given field values into a PageSheet. It then feeds table
 * rows through a TableRenderer, which measures text with a GC-based measurer and splits the rows
 * into Page children. The tests check page breaks, the header on each page and the totals on the
 * last, logo fitting, wrapping inside a column, that a copied template is edited apart from its
 * source, and how kept invoice columns share the width. The display and measurer are shared by all
 * tests, opened once before them and disposed once after.
 */
package com.meltalor.documents;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.ImageItem;
import com.meltalor.layout.Page;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Report;
import com.meltalor.layout.TableRenderer;
import com.meltalor.layout.TextLabel;
import com.meltalor.layout.ValueList;
import com.meltalor.layout.action.GcTextMeasurer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DocumentLayoutTest {

    /**
     * Shared by every test; text widths, and with them line wrapping and page breaks, come from
     * the measurer built on this display.
     */
    static Display display;
    static GcTextMeasurer measurer;

    @BeforeAll
    static void open() {
        display = Display.getDefault();
        // Created on the default display with a scale of 1f; the tests compare its widths directly
        // with layout coordinates.
        measurer = new GcTextMeasurer(display, 1f);
    }

    @AfterAll
    static void close() {
        // The measurer is disposed before the display it was created on.
        measurer.dispose();
        display.dispose();
    }

    static EncodedImage png(int width, int height) throws Exception {
        // Encodes a 24-bit image of the given size, with red, green and blue masks for a direct
        // palette, as PNG bytes, and wraps them with their byte count in an EncodedImage for use
        // as a template logo.
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] { new ImageData(width, height, 24, new PaletteData(0xff0000, 0xff00, 0xff)) };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        loader.save(out, SWT.IMAGE_PNG);
        return new EncodedImage(new ByteArrayInputStream(out.toByteArray()), out.size());
    }

    static List render(DocumentTemplates templates, DocumentType type, Map values, List rows) {
        // Renders the type's fixed fields from values, then adds each row as a ValueList; finish
        // is called once after the last row, before the pages are read from getChildren.
        Report report = (Report) templates.getLayouts().get(type);
        PageSheet sheet = report.render(values, templates.getFonts(), templates.getImages(), true);
        TableRenderer table = new TableRenderer(type.label, sheet, measurer);
        for (Iterator i = rows.iterator(); i.hasNext();) {
            table.addRow(new ValueList((List) i.next()));
        }
        table.finish();
        return table.getChildren();
    }

    static List texts(Page page) {
        // Collects the text of each label on a page, in the page's own order, as plain strings for
        // contains checks.
        List result = new ArrayList();
        for (Iterator i = page.getTexts().iterator(); i.hasNext();) {
            result.add(((TextLabel) i.next()).getText());
        }
        return result;
    }

    @Test
    void invoiceLinesBreakAcrossPagesWithHeaderOnEachAndTotalsOnLast() throws Exception {
        DocumentTemplates templates = DocumentTemplates.createDefault();
        templates.setFirstPage(png(400, 200));
        Map values = new HashMap();
        values.put(FieldLabel.BUSINESS_NAME.label, "Acme Ltd");
        // The page field holds the $PAGE_NUM and $TOTAL_PAGES placeholders, which the test expects
        // to read as 1 of N on the first page, 2 of N on the second, and so on.
        values.put(FieldLabel.PAGE.label, "$PAGE_NUM of $TOTAL_PAGES");
        values.put(FieldLabel.TOTAL.label, "1,234.00");
        values.put(FieldLabel.FREE_TEXT.label, "VAT Rate 20%: VAT Amount 205.67");
        List rows = new ArrayList();
        // 80 short rows are enough to overflow one page; only the description differs, so the rows
        // can be found again in order.
        for (int i = 0; i < 80; i++) {
            rows.add(Arrays.asList("1", "Widget " + i, "15.00", "15.00", "S"));
        }
        List pages = render(templates, DocumentType.INVOICE, values, rows);

        assertTrue(pages.size() > 1);
        List lines = new ArrayList();
        for (int p = 0; p < pages.size(); p++) {
            Page page = (Page) pages.get(p);
            List texts = texts(page);
            boolean last = p == pages.size() - 1;
            // The business name and page number appear on every page, the continuation line on
            // every page but the last, and the total, its label and the VAT free text only on the
            // last.
            assertTrue(texts.contains("Acme Ltd"));
            assertTrue(texts.contains((p + 1) + " of " + pages.size()));
            assertEquals(!last, texts.contains("(Continued on Next Page)"));
            assertEquals(last, texts.contains("1,234.00"));
            assertEquals(last, texts.contains("Total:"));
            assertEquals(last, texts.contains("VAT Rate 20%: VAT Amount 205.67"));
            // Each page carries exactly one image, the logo set with setFirstPage.
            assertEquals(1, page.getImages().size());
            ImageItem logo = (ImageItem) page.getImages().get(0);
            // 400x200 fitted into the 800x180 logo box, anchored bottom-right.
            assertEquals(360f, logo.bounds.width, 0.01f);
            // The scale is the smaller of 800/400 = 2 and 180/200 = 0.9, which gives 360 by 180;
            // the right edge sits at 1950 on every page.
            assertEquals(1950f, logo.bounds.x + logo.bounds.width, 0.01f);
            for (Iterator i = texts.iterator(); i.hasNext();) {
                String text = (String) i.next();
                if (text.startsWith("Widget ")) {
                    lines.add(text);
                }
            }
        }
        // All 80 descriptions appear exactly once across the pages and in their first order, so no
        // row is lost, repeated or moved at a break.
        for (int i = 0; i < 80; i++) {
            assertEquals("Widget " + i, lines.get(i));
        }
        assertEquals(80, lines.size());
    }

    @Test
    void everyDocumentTypeLaysOutItsTitleAndBody() {
        DocumentTemplates templates = DocumentTemplates.createDefault();
        // With no values and no rows, each type fits on one page that shows its title and no
        // continuation line.
        DocumentType[] types = DocumentType.copyValues();
        for (int t = 0; t < types.length; t++) {
            List pages = render(templates, types[t], new HashMap(), new ArrayList());
            assertEquals(1, pages.size(), types[t].label);
            List texts = texts((Page) pages.get(0));
            assertTrue(texts.contains(templates.getTitle(types[t])), types[t].label);
            assertFalse(texts.contains("(Continued on Next Page)"), types[t].label);
        }
        // Statements carry an overdue-age heading and the Statement title; delivery notes have a
        // ship-to block and no unit price column.
        List statement = texts((Page) render(templates, DocumentType.CUSTOMER_STATEMENT, new HashMap(), new ArrayList()).get(0));
        assertTrue(statement.contains("91+ Days Overdue"));
        assertTrue(statement.contains("Statement"));
        List delivery = texts((Page) render(templates, DocumentType.DELIVERY_NOTE, new HashMap(), new ArrayList()).get(0));
        assertTrue(delivery.contains("Ship To:"));
        assertFalse(delivery.contains("Unit Price"));
    }

    @Test
    void longDescriptionWrapsInsideItsColumnAndARowIsNeverSplit() {
        DocumentTemplates templates = DocumentTemplates.createDefault();
        // Builds a 60-word tail, word0 to word59, each followed by a space, long enough that every
        // row's description wraps over many lines.
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            words.append("word").append(i).append(' ');
        }
        List rows = new ArrayList();
        // 12 such rows overflow one page.
        for (int i = 0; i < 12; i++) {
            rows.add(Arrays.asList("1", "Row" + i + " " + words, "1.00", "1.00", "S"));
        }
        List pages = render(templates, DocumentType.INVOICE, new HashMap(), rows);
        assertTrue(pages.size() > 1);
        for (int p = 0; p < pages.size(); p++) {
            List texts = texts((Page) pages.get(p));
            String lastLine = null;
            for (Iterator i = ((Page) pages.get(p)).getTexts().iterator(); i.hasNext();) {
                TextLabel label = (TextLabel) i.next();
                // Each wrapped description line, found by containing "word", must start inside the
                // column and, by the measurer's width, end by its right edge.
                if (label.getText().contains("word")) {
                    // The description column runs from x 350 to 1300 on the page.
                    assertTrue(label.getPosition().x >= 350f);
                    assertTrue(label.getPosition().x + measurer.getWidth(label.getText(), label.getFont()) <= 1300f);
                    lastLine = label.getText();
                }
            }
            // Each page ends with the last line of a whole row.
            assertTrue(lastLine.endsWith("word59"), lastLine);
        }
    }

    @Test
    void templateEditsStayInTheCopyAndTheBodyCannotBeRemoved() throws Exception {
        DocumentTemplates templates = DocumentTemplates.createDefault();
        // Editing the invoice TITLE on the copy changes only the copy's title, while the source
        // report still yields Invoice from collectFieldValues.
        DocumentTemplates copy = DocumentTemplates.copy(templates);
        Report original = (Report) templates.getLayouts().get(DocumentType.INVOICE);
        Report edited = (Report) copy.getLayouts().get(DocumentType.INVOICE);
        Map changed = new HashMap();
        changed.put(LayoutTag.TITLE, "Tax Invoice");
        edited.applyFieldValues(changed);
        assertEquals("Tax Invoice", copy.getTitle(DocumentType.INVOICE));
        assertEquals("Invoice", templates.getTitle(DocumentType.INVOICE));
        assertEquals("Invoice", original.collectFieldValues().get(LayoutTag.TITLE));
        // The root element cannot be removed, while removing the element at index 1 drops one from
        // the copy and leaves the original's count as it was.
        assertThrows(IllegalArgumentException.class, () -> edited.removeElement(edited.getRoot()));
        int count = edited.getElements().size();
        edited.removeElement((com.meltalor.layout.LayoutElement) edited.getElements().get(1));
        assertEquals(count - 1, edited.getElements().size());
        assertEquals(count, original.getElements().size());
    }

    @Test
    void hiddenInvoiceColumnsWidenTheDescriptionAndItMustStay() {
        // The set passed to layoutColumns lists the columns that stay: a set without
        // DESCRIPTION_COL is refused and the five default columns remain, while keeping quantity,
        // description and tax leaves three.
        InvoiceLayout layout = (InvoiceLayout) ((Report) DocumentTemplates.createDefault().getLayouts().get(DocumentType.INVOICE)).getRoot();
        assertThrows(IllegalArgumentException.class, () -> layout.layoutColumns(new HashSet(Arrays.asList(LayoutTag.QUANTITY_COL))));
        assertEquals(5, layout.getColumns().size());
        layout.layoutColumns(new HashSet(Arrays.asList(LayoutTag.QUANTITY_COL, LayoutTag.DESCRIPTION_COL, LayoutTag.TAX_COL)));
        assertEquals(3, layout.getColumns().size());
        Map fonts = DocumentTemplates.defaultFonts();
        // Building a 2100 by 2970 page then gives the column at index 1 a width of 1450, wider
        // than the 350 to 1300 span the wrapping test allows for the description on the full
        // invoice.
        PageSheet sheet = layout.buildPage(fonts, new com.meltalor.layout.Point2(2100, 2970), 15, 7);
        assertEquals(1450f, ((com.meltalor.layout.ColumnSpec) sheet.getColumns().get(1)).width, 0.01f);
    }
}
