/*
 * Opens a non-blocking PageTemplateDialog on a new company's invoice template and drives its tool
 * bar, then checks the editor model's current page. An AccessControl proxy answers true to every
 * boolean question, and the insert callback opens a real InsertFieldDialog. press finds a tool by
 * its action's text and fires Selection on it. Each test gets a fresh shell, model and dialog from
 * openEditor, and close disposes the parent shell.
 */
package com.meltalor.swt.dialogs;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.a.editors.ChangeNotifier;
import com.meltalor.a.editors.PageEditor;
import com.meltalor.document.DocumentSession;
import com.meltalor.documents.DocumentTemplates;
import com.meltalor.documents.DocumentType;
import com.meltalor.layout.FormFieldElement;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Report;
import com.meltalor.layout.action.PageView;
import com.meltalor.swt.ui.NewCompany;
import com.meltalor.ui.AccessControl;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The invoice template editor's tool bar: zoom, insert, delete, reset, undo and redo, as the main
 * window opens it (the insert action shows the Insert Field dialog). The user answers yes to each
 * confirmation.
 */
class TemplateEditorTest {

    /**
     * JUnit creates and deletes this directory for each test.
     */
    @TempDir
    Path dir;

    private Shell parent;
    private PageEditor model;
    private PageTemplateDialog dialog;

    @BeforeEach
    void openEditor() throws Exception {
        parent = new Shell(Display.getDefault());
        DocumentSession session = DocumentSession.openFileWithPath(
                new File(dir.toFile(), "Test Co.slr").getPath(), NewCompany.create(), "Test Co");
        // Any AccessControl method whose return type is boolean gets true. Every other method gets
        // null, so a method returning another primitive type would fail when the proxy's null is
        // unboxed.
        AccessControl yes = (AccessControl) Proxy.newProxyInstance(AccessControl.class.getClassLoader(),
                new Class[] { AccessControl.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        // The callback casts whatever notifier it receives to ChangeNotifier and opens the Insert
        // Field dialog with it.
        model = PageEditor.create(session, yes, DocumentType.INVOICE,
                notifier -> new InsertFieldDialog(parent, (ChangeNotifier) notifier).open());
        dialog = new PageTemplateDialog(parent, model);
        // Without this, open would run the event loop until the dialog closed, and setup would
        // never return to the tests.
        dialog.setBlockOnOpen(false);
        dialog.open();
    }

    @AfterEach
    void close() {
        parent.dispose();
    }

    /**
     * Every ToolBar under the dialog shell is searched, and a tool matches only if its
     * ActionContributionItem's action text equals the label exactly. The first match must be
     * enabled, so a disabled tool fails the test instead of being fired. If nothing matches, an
     * AssertionError names the missing tool.
     */
    private void press(String action) {
        for (ToolBar bar : DialogWidgets.find(dialog.getShell(), ToolBar.class))
            for (ToolItem item : bar.getItems())
                if (item.getData() instanceof ActionContributionItem
                        && action.equals(((ActionContributionItem) item.getData()).getAction().getText())) {
                    assertTrue(item.isEnabled(), action);
                    // notifyListeners runs the listeners synchronously, so the action's effect is
                    // visible once press returns.
                    item.notifyListeners(SWT.Selection, new Event());
                    return;
                }
        throw new AssertionError("no tool " + action);
    }

    /**
     * The copy lets callers use removeAll and other edits without touching the model's own list.
     */
    private List elements() {
        return new ArrayList(model.getCurrentPage().getElements());
    }

    @Test
    void zoomStepsThroughTheViewsLevels() {
        // The first PageView in the shell starts at zoom index 4. Zoom In lowers the index by one,
        // to 3, and each Zoom Out raises it by one, so 3 becomes 4 and then 5.
        PageView view = DialogWidgets.find(dialog.getShell(), PageView.class).get(0);
        assertEquals(4, view.getZoomIndex());
        press("Zoom In");
        assertEquals(3, view.getZoomIndex());
        press("Zoom Out");
        press("Zoom Out");
        assertEquals(5, view.getZoomIndex());
    }

    @Test
    void anInsertedTextFieldCanBeDeletedAndTheDeleteUndoneAndRedone() {
        List before = elements();
        Display display = parent.getDisplay();
        // The answer is queued with asyncExec before pressing Insert. It therefore runs from the
        // event loop that dispatches while the Insert Field dialog is open, finds that shell by
        // its title, chooses the text field and presses OK.
        display.asyncExec(() -> {
            for (Shell s : display.getShells())
                if ("Insert Field".equals(s.getText())) {
                    for (Button b : DialogWidgets.find(s, Button.class))
                        if ("Text field".equals(b.getText()))
                            DialogWidgets.click(b);
                    DialogWidgets.pressOk(s);
                }
        });
        press("Insert");

        List after = elements();
        // Taking away the earlier elements, compared with equals, leaves only what Insert added,
        // and exactly one new element is expected.
        after.removeAll(before);
        assertEquals(1, after.size());
        LayoutElement field = (LayoutElement) after.get(0);
        assertTrue(field instanceof FormFieldElement);
        assertEquals("Text Field", ((com.meltalor.layout.CellSpec) field.getItems().get(0)).getText());

        // The field must be selected, or Delete has nothing to act on.
        model.setSelection(field, null);
        press("Delete");
        assertFalse(model.getCurrentPage().getElements().contains(field));
        press("Undo");
        assertTrue(model.getCurrentPage().getElements().contains(field));
        press("Redo");
        assertFalse(model.getCurrentPage().getElements().contains(field));
        // After the redo, the page is back to the element count it had before the insert.
        assertEquals(before.size(), model.getCurrentPage().getElements().size());
    }

    @Test
    void resetPutsBackTheDefaultLayoutAndCanBeUndone() {
        // The element at index 1 is moved 300 right and 200 down with its size kept. For example,
        // home (10, 20, 50, 30) becomes away (310, 220, 50, 30).
        LayoutElement moved = (LayoutElement) elements().get(1);
        Rect home = moved.getBounds();
        Rect away = new Rect(home.x + 300, home.y + 200, home.width, home.height);
        model.resizeElement(moved, away, null);
        assertEquals(away, moved.getBounds());

        press("Reset");
        // The current page is read after Reset and compared with a freshly built factory layout
        // for invoices.
        Report reset = model.getCurrentPage();
        Report factory = DocumentTemplates.createLayout(DocumentType.INVOICE);
        assertEquals(factory.getElements().size(), reset.getElements().size());
        assertEquals(home, ((LayoutElement) reset.getElements().get(1)).getBounds());
        // Undo reverts only the reset, so the element returns to the moved bounds and not to its
        // original ones.
        press("Undo");
        assertEquals(away, ((LayoutElement) model.getCurrentPage().getElements().get(1)).getBounds());
    }
}
