/*
 * Description column of the invoice table. Suggestions come from each row editor's suggestion
 * source, typed text goes to the invoice model, and a multi-line dialog handles longer text.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

import com.meltalor.a.editors.TransactionEditor2;
import com.meltalor.swt.editors.ComboOptions;
import com.meltalor.swt.editors.ModelColumn;
import com.meltalor.ui.ItemEditor;
import com.meltalor.util.io.LineBreakConstants;

class DescriptionEditingColumn extends ModelColumn<TransactionEditor2> {

    final InvoiceDialog owner;

    DescriptionEditingColumn(InvoiceDialog owner, TableViewer viewer,
            ComboOptions options, String heading, int width) {
        super(viewer, options, heading, width);
        this.owner = owner;
    }

    protected ItemEditor getModel(TransactionEditor2 editor) {
        return editor.getSuggestionsSource();
    }

    /**
     * Passes the typed text to the model without adding it to the drop-list, and always accepts
     * the edit.
     */
    protected boolean canEdit(String editedText) {
        owner.invoiceModel.updateDescription(editedText, false);
        return true;
    }

    /**
     * Opens a modal multi-line dialog. On OK, the text with trailing line breaks stripped and the
     * drop-list choice go to the model, and that text is returned; on any other result, null is
     * returned.
     */
    protected String formatValue(String text) {
        MultiLineDescriptionDialog d =
            new MultiLineDescriptionDialog(owner.getShell(), text, true);
        // If the model already has this text as a preference, the "don't add" checkbox starts
        // unchecked.
        d.setAddToDropList(owner.invoiceModel.hasPreference(text));
        final Shell shell = d.getShell();
        shell.setText("Multi-Line Description");
        shell.setImages(owner.getShell().getImages());
        d.open();
        if (d.getReturnCode() == Dialog.OK) {
            String enteredText = stripTrailingLineBreaks(d.getEnteredText());
            boolean addToDropList = d.isAddToDropList();
            owner.invoiceModel.updateDescription(enteredText, addToDropList);
            return enteredText;
        }
        return null;
    }

    /**
     * Removes every trailing copy of the platform line separator; with a separator of "\n",
     * "a\n\n" becomes "a". Other trailing breaks are kept.
     */
    private String stripTrailingLineBreaks(String s) {
        String separator = LineBreakConstants.lineSeparator;
        while (s.endsWith(separator)) {
            s = s.substring(0, s.length() - separator.length());
        }
        return s;
    }

}
