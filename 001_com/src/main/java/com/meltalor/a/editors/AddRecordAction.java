/*
 * An undoable change that takes one layout element out of a report on apply and puts it back on
 * revert. Each time, it stores the element's bounds in the page editor's pendingChange.
 */
package com.meltalor.a.editors;

import com.meltalor.layout.CellSpec;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Report;

class AddRecordAction extends ReversibleChange {
    final Report report;
    final LayoutElement element;
    final PageEditor pageEditor;

    AddRecordAction(PageEditor pageEditor, LayoutElement detail, CellSpec cellSpec, boolean isDirty, Report report, LayoutElement element) {
        super(pageEditor, detail, cellSpec, isDirty);
        this.pageEditor = pageEditor;
        this.report = report;
        this.element = element;
    }

    @Override void onRevert() {
        report.addElement(element);
    pageEditor.pendingChange = element.getBounds();
    }

    @Override void onApply() {
        // Clears the selection first, so nothing stays selected on the element that is about to be
        // removed.
        pageEditor.setSelection((LayoutElement)null, (CellSpec)null);
        report.removeElement(element);
    pageEditor.pendingChange = element.getBounds();
    }
}
