/*
 * Drives the Table Options dialog through PageTemplateDialog's result handler on a new company's
 * invoice template, then checks the line table's visible columns. The clicks are registered with
 * DialogWidgets.whenOpen before fontChanged is called, so they are in place when that call opens
 * the dialog. A single undo on the editor model is then expected to put back the column set
 * captured before the dialog ran.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.a.editors.PageEditor;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FontId;
import com.meltalor.documents.InvoiceLayout;
import com.meltalor.layout.CellSpec;
import com.meltalor.documents.LayoutTag;
import com.meltalor.layout.ReportFont;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.swt.ui.SwtMessenger;

import java.io.File;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Table Options on the invoice template's line table, as PageTemplateDialog opens it (a click on
 * the table's font): the columns ticked become the template's visible columns.
 */
class TableOptionsDialogTest {

    /**
     * JUnit creates this directory for each test and deletes it afterwards, so every run starts
     * from a fresh company file.
     */
    @TempDir
    Path dir;

    private Shell parent;

    @AfterEach
    void close() {
        parent.dispose();
    }

    @Test
    void theUntickedColumnIsHiddenAndTheDescriptionStays() throws Exception {
        parent = new Shell(Display.getDefault());
        // Opens a company file inside the temporary directory, seeded with the contents
        // NewCompany.create supplies.
        DocumentSession session = DocumentSession.openFileWithPath(
                new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
        PageEditor model = PageEditor.create(session, new SwtMessenger(parent), DocumentType.INVOICE, null);
        PageTemplateDialog dialog = new PageTemplateDialog(parent, model);
        // The loop keeps the last InvoiceLayout on the current page, so the test depends on the
        // invoice template having such an element.
        InvoiceLayout table = null;
        for (Iterator i = model.getCurrentPage().getElements().iterator(); i.hasNext();) {
            Object e = i.next();
            if (e instanceof InvoiceLayout)
                table = (InvoiceLayout) e;
        }
        // Copied into a new set so that later edits to the table's columns cannot change this
        // snapshot.
        Set before = new HashSet(table.getVisibleColumns());
        assertTrue(before.contains(LayoutTag.TAX_COL));

        DialogWidgets.whenOpen("Table Options", options -> {
            // VAT starts ticked, as the assertion above checks, so this click unticks it.
            DialogWidgets.click(DialogWidgets.button(options, "VAT"));
            // The description column is required: unticking it leaves it ticked.
            DialogWidgets.click(DialogWidgets.button(options, "Description (required)"));
            DialogWidgets.pressOk(options);
        });
        // The first cell of the table and the normal font are passed as the clicked item and its
        // font, which is the path that opens Table Options.
        new DialogResultHandler(dialog).fontChanged(table, (CellSpec) table.getItems().get(0),
                (ReportFont) model.getFontMap().get(FontId.NORMAL_FONT_ID));

        assertFalse(table.getVisibleColumns().contains(LayoutTag.TAX_COL));
        assertTrue(table.getVisibleColumns().contains(LayoutTag.DESCRIPTION_COL));
        // One undo is expected to revert the whole column change, including the VAT column, in a
        // single step.
        model.getUndoAction().run();
        assertEquals(before, table.getVisibleColumns());
    }
}
