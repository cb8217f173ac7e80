/*
 * Links an invoice editor to a due-items list: each rename refreshes the editor, and the due date
 * is read from the editor's date text.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.Formats;

import java.text.ParseException;

 class DateParsingField extends DueItemsList {
    final InvoiceEditor editor;

    DateParsingField(InvoiceEditor invoiceEditor, DocumentSession session,
                     String path) {
        super(session, path);
    this.editor = invoiceEditor;
    }

    @Override protected void onRenamed(
            String oldValue, String newValue) {
        editor.refresh();
    }

    @Override protected CalendarDate getDueDate() {
        try {
            return Formats.parseDateStrict(editor.getDate());
        } catch (ParseException e) {
            return null;
        }
    }
}
