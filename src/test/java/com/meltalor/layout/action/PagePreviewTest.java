/*
 * Renders the default invoice with a generated red logo and a number of item rows into a
 * TableRenderer, using a real SWT Display. One test draws the first page into a small image and
 * reads back pixel colours; the other steps PagedContent through the pages and checks its bounds.
 */
package com.meltalor.layout.action;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.Page;
import com.meltalor.layout.Report;
import com.meltalor.layout.TableRenderer;
import com.meltalor.layout.ValueList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class PagePreviewTest {

    /**
     * Builds a 40x20 image that is all red, encodes it as PNG in memory and sets it as the
     * first-page image, then renders the invoice and adds one row for each requested item.
     */
    static TableRenderer invoice(Display display, int rows) throws Exception {
        // With these red, green and blue masks, the pixel value 0xff0000 is pure red.
        ImageData red = new ImageData(40, 20, 24, new PaletteData(0xff0000, 0xff00, 0xff));
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                red.setPixel(x, y, 0xff0000);
            }
        }
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] { red };
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        loader.save(png, SWT.IMAGE_PNG);
        DocumentTemplates templates = DocumentTemplates.createDefault();
        // The image is given as a stream together with its length in bytes.
        templates.setFirstPage(new EncodedImage(new ByteArrayInputStream(png.toByteArray()), png.size()));
        Report report = (Report) templates.getLayouts().get(DocumentType.INVOICE);
        GcTextMeasurer measurer = new GcTextMeasurer(display, 1f);
        TableRenderer table = new TableRenderer("Invoice", report.render(new HashMap(), templates.getFonts(), templates.getImages(), true), measurer);
        for (int i = 0; i < rows; i++) {
            // Each row supplies five values: quantity, description, two prices and a tax code.
            table.addRow(new ValueList(Arrays.asList("1", "Widget " + i, "1.00", "1.00", "S")));
        }
        // finish runs before the measurer is disposed, so all text measuring is done while it is
        // still live.
        table.finish();
        measurer.dispose();
        return table;
    }

    @Test
    void previewDrawsTheLogoAndLinesScaledToThePreviewArea() throws Exception {
        Display display = Display.getDefault();
        Page page = (Page) invoice(display, 3).getChildren().get(0);
        Image image = new Image(display, 210, 297);
        GC gc = new GC(image);
        // Filling white first means any pixel the renderer leaves untouched reads back as white.
        gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        gc.fillRectangle(0, 0, 210, 297);
        PageRenderer renderer = new PageRenderer();
        renderer.drawPage(gc, page, new Rectangle(0, 0, 210, 297));
        gc.dispose();
        ImageData data = image.getImageData();
        // The 40x20 logo fills the bottom-right of its 800x180 box at (1150, 118): a tenth on screen.
        assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(190, 25)));
        assertEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(120, 25)));
        // The table frame's left edge runs down x 150, so 15 on screen.
        assertNotEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(15, 200)));
        // Both the renderer and the image hold SWT resources that must be released.
        renderer.dispose();
        image.dispose();
    }

    @Test
    void pagedContentMovesBetweenPagesWithinTheDocument() throws Exception {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        PagedContent view = new PagedContent(shell, SWT.NONE);
        // 80 rows fill more than one page, as the next assertion checks.
        TableRenderer document = invoice(display, 80);
        view.setDocument(document);
        int last = document.getPageCount() - 1;
        assertTrue(last > 0);
        assertSame(document.getChildren().get(0), view.getPage());
        view.setPageIndex(last);
        assertSame(document.getChildren().get(last), view.getPage());
        // An index past the last page throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> view.setPageIndex(last + 1));
        // Setting the same document again resets the view to the first page.
        view.setDocument(document);
        assertEquals(0, view.getPageIndex());
        shell.dispose();
    }
}
