/*
 * Handles the document that comes back before printing. It updates the editor with the printed
 * invoice, builds either a delivery note or an invoice report for the company, and sends that
 * report to print with the chosen option.
 */
package com.meltalor.a.actions;

import com.meltalor.invoicing.Document2;
import com.meltalor.ui.ChangeListener;
import com.meltalor.actions.PrintPreviewAction;
import com.meltalor.ledger.DeliveryNoteReport;
import com.meltalor.a.report.InvoiceEmail;

class PrintResultHandler extends ChangeListener
{
    final PrintDispatch dispatch;

    PrintResultHandler( PrintDispatch dispatch )
    {
        this.dispatch = dispatch;
    }

    public void handleResult( Document2 ledger )
    {
        // The editor is updated before the report is built and printed.
        dispatch.editor.applyPrintedInvoice( ledger );
        // The dispatch's deliveryNote flag alone picks between the two report kinds.
        InvoiceEmail report = (dispatch.deliveryNote) ? new DeliveryNoteReport( ledger, dispatch.editor.registry.company ) :
                                                        new InvoiceEmail( ledger, dispatch.editor.registry.company );
        PrintPreviewAction.dispatchPrint( dispatch.editor.registry, dispatch.option, report );
    }

    @Override
    public void onResult( Object event )
    {
        handleResult( (Document2)event );
    }
}
