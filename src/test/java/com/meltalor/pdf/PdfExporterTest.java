/*
 * Checks that PdfExporter writes a paged table as a PDF with one page per laid-out page, in
 * portrait or landscape to match the sheet. The output is read back with the com.lowagie PDF
 * reader and text extractor. The invoice test lays out the default invoice template with 70 item
 * rows. The second test builds a single-column sheet that is wider than it is tall.
 */
package com.meltalor.pdf;

import static org.junit.jupiter.api.Assertions.*;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FieldLabel;
import com.meltalor.layout.Alignment;
import com.meltalor.layout.ColumnSpec;
import com.meltalor.layout.PageSheet;
import com.meltalor.layout.Point2;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.ReportFont;
import com.meltalor.layout.TableRenderer;
import com.meltalor.layout.ValueList;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PdfExporterTest {

    @Test
    void invoiceIsWrittenPageByPageWithItsTexts() throws Exception {
        DocumentTemplates templates = DocumentTemplates.createDefault();
        Report report = (Report) templates.getLayouts().get(DocumentType.INVOICE);
        Map values = new HashMap();
        values.put(FieldLabel.BUSINESS_NAME.label, "Acme Ltd");
        // Only the business name is filled in, which is enough to show that header values reach
        // the first page.
        PageSheet sheet = report.render(values, templates.getFonts(), templates.getImages(), true);
        TableRenderer table = new TableRenderer("Invoice", sheet, new PdfFontMetrics());
        // 70 rows overflow one page, as the check for more than one page confirms.
        for (int i = 0; i < 70; i++) {
            table.addRow(new ValueList(Arrays.asList("2", "Widget " + i, "5.00", "10.00", "S")));
        }
        table.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfExporter.write(out, table);

        PdfReader reader = new PdfReader(out.toByteArray());
        assertEquals(table.getPageCount(), reader.getNumberOfPages());
        assertTrue(reader.getNumberOfPages() > 1);
        assertTrue(reader.getPageSize(1).getHeight() > reader.getPageSize(1).getWidth());
        String first = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(first.contains("Acme Ltd"), first);
        assertTrue(first.contains("Widget 0"), first);
        String last = new PdfTextExtractor(reader).getTextFromPage(reader.getNumberOfPages());
        assertTrue(last.contains("Widget 69"), last);
        // The last page holds the final row but not the first, so rows are not repeated from page
        // to page.
        assertFalse(last.contains("Widget 0\n"), last);
    }

    @Test
    void widePagesAreWrittenLandscape() throws Exception {
        ReportFont font = new ReportFont("Arial", 30f, 0);
        // The 2970 by 2100 sheet is wider than it is tall, and the assertions expect a single
        // landscape page that still carries the row's text.
        PageSheet sheet = new PageSheet(Arrays.asList(new ColumnSpec("Name", 2000f, Alignment.LEFT, null)), new Point2(2970, 2100),
                new Rect(150, 300, 2600, 1600), 15, 7, font, font);
        TableRenderer table = new TableRenderer("List", sheet, new PdfFontMetrics());
        table.addRow(new ValueList(Arrays.asList("Only row")));
        table.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfExporter.write(out, table);
        PdfReader reader = new PdfReader(out.toByteArray());
        assertEquals(1, reader.getNumberOfPages());
        assertTrue(reader.getPageSize(1).getWidth() > reader.getPageSize(1).getHeight());
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("Only row"));
    }
}
