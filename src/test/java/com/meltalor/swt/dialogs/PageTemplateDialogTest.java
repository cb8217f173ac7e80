/*
 * Drives PageTemplateDialog's result handling against a real PageEditor on the invoice template of
 * a new company file. The tests check that moves and text edits reach the model and can be undone,
 * and that ConfigureVariableDialog writes only to the label map it is given. openTemplate builds
 * the shell, session, editor and dialog before each test, and close disposes the parent shell
 * afterwards. firstField finds the field the edits target. answer queues work on the display, so
 * that a modal dialog opened by the next call is filled in and closed from inside its own event
 * loop.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.meltalor.a.editors.PageEditor;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentType;
import com.meltalor.documents.FieldLabel;
import com.meltalor.documents.ReportLabel;
import com.meltalor.layout.CellSpec;
import com.meltalor.layout.FormFieldElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.swt.ui.SwtMessenger;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edits on the page template view, as PageTemplateDialog hands them to the page editor.
 */
class PageTemplateDialogTest {

    /**
     * JUnit gives each test its own directory, so every test writes its company file afresh.
     */
    @TempDir
    Path dir;

    private Shell parent;
    private PageEditor model;
    private PageTemplateDialog dialog;

    @BeforeEach
    void openTemplate() throws Exception {
        parent = new Shell(Display.getDefault());
        DocumentSession session = DocumentSession.openFileWithPath(
                new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
        model = PageEditor.create(session, new SwtMessenger(parent), DocumentType.INVOICE, null);
        dialog = new PageTemplateDialog(parent, model);
    }

    @AfterEach
    void close() {
        parent.dispose();
    }

    /**
     * Walks the current page's elements in order and returns the first form field. It throws
     * AssertionError rather than returning null, so a template without fields fails here with a
     * clear message.
     */
    private FormFieldElement firstField() {
        for (Iterator i = model.getCurrentPage().getElements().iterator(); i.hasNext();) {
            LayoutElement e = (LayoutElement) i.next();
            if (e instanceof FormFieldElement)
                return (FormFieldElement) e;
        }
        throw new AssertionError("no field on the invoice template");
    }

    @Test
    void aDraggedFieldMovesAndTheMoveCanBeUndone() {
        FormFieldElement field = firstField();
        // The field's first item is the cell passed to the handler; the cast fails if that item is
        // not a CellSpec.
        CellSpec cell = (CellSpec) field.getItems().get(0);
        Rect before = field.getBounds();
        // Same size, shifted 100 right and 50 down: bounds of (10, 20, 80, 12) become (110, 70,
        // 80, 12).
        Rect after = new Rect(before.x + 100, before.y + 50, before.width, before.height);
        // As PageView's drag leaves it: the element already at its new place.
        field.setBounds(after);
        // The handler gets the old bounds while the field already holds the new ones; undo must
        // put the field back at those old bounds.
        new DialogResultHandler(dialog).elementMoved(field, before, cell);

        assertEquals(after, field.getBounds());
        // Undo runs on the model, not on the dialog, so this proves the move was recorded as an
        // editor step.
        model.getUndoAction().run();
        assertEquals(before, field.getBounds());
    }

    @Test
    void aDoubleClickedFieldGetsTheTextTypedInTheEditFieldDialog() {
        FormFieldElement field = firstField();
        CellSpec cell = (CellSpec) field.getItems().get(0);
        String old = cell.getText();
        // The answer must be queued before elementChanged. That call opens the modal Edit Field
        // dialog and does not return until it closes, and the queued runnable runs inside its
        // loop.
        answer("Edit Field", edit -> {
            // The dialog's first Text widget is taken to be the field's text.
            DialogWidgets.find(edit, Text.class).get(0).setText("Thank you [Customer Name]");
            DialogWidgets.pressOk(edit);
        });
        new DialogResultHandler(dialog).elementChanged(field, cell);

        assertEquals("Thank you [Customer Name]", cell.getText());
        model.getUndoAction().run();
        assertEquals(old, cell.getText());
    }

    @Test
    void configuringAVariableChangesOnlyItsTexts() {
        // The dialog gets a copy of the editor's style map, so its edits land in the copy; the
        // last assertion proves the model's own map still holds "of".
        Map labels = new HashMap(model.getStyleMap());
        answer("Configure [Page]", configure -> {
            DialogWidgets.find(configure, Text.class).get(0).setText("von");
            DialogWidgets.pressOk(configure);
        });
        // open blocks until the queued answer presses OK.
        new ConfigureVariableDialog(parent, labels, FieldLabel.PAGE).open();

        assertEquals("von", labels.get(ReportLabel.PAGE_NUM_DIVIDER));
        // The phone label keeps its value, showing that configuring the page variable touched only
        // its own text.
        assertEquals("Phone:", labels.get(ReportLabel.PHONE_LABEL));
        assertEquals("of", model.getStyleMap().get(ReportLabel.PAGE_NUM_DIVIDER));
    }

    /**
     * Works the dialog titled so once it is open; a dialog not found is closed unanswered, so the
     * test fails instead of waiting.
     */
    private void answer(String title, Consumer<Shell> user) {
        Display display = parent.getDisplay();
        display.asyncExec(() -> {
            // Shells are matched by exact title text.
            for (Shell s : display.getShells())
                if (title.equals(s.getText())) {
                    try {
                        user.accept(s);
                    } finally {
                        // Closing in finally ends the modal loop even if the handler throws; the
                        // check skips shells that pressing OK already disposed.
                        if (!s.isDisposed())
                            s.close();
                    }
                    // Returning here skips the fallback below once the wanted dialog was handled.
                    return;
                }
            // The fallback closes every shell but the test's parent and the template dialog, so a
            // dialog with another title cannot hang the test.
            for (Shell s : display.getShells())
                if (s != parent && s != dialog.getShell())
                    s.close();
        });
    }
}
