/*
 * Opens the edit dialog that matches a ledger entry's concrete type. Each visit method asks the
 * owning EditTransactionAction for a registry keyed by the dialog class, builds an editor for the
 * existing entry and hands it to the handler that host.views holds for that class. PaidItem and
 * ExemptItem share one invoice editor, and credit note lines and Bill entries go through
 * LineDialogs. A YearEndAdjustment only produces a "Cannot Edit" message.
 */
package com.meltalor.actions;

import com.meltalor.ui.dialogs.ManualEntryDialog;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.a.actions.TransactionEditor;
import com.meltalor.ui.dialogs.TransactionDialogs;
import com.meltalor.ui.dialogs.LineDialogs;
import com.meltalor.invoicing.Document2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.ledger.ManualEntry;

class EditTransactionVisitor implements TransactionVisitor {

  public void visit(ManualEntry t) {
    ManualEntryDialog dlg =
      ManualEntryDialog.edit(owner.registryFor(ManualEntryDialog.class), t);
    owner.host.views.getHandler(
      ManualEntryDialog.class).onResult(dlg);
  }

  public void visit(PaidItem i) {
    editInvoice(i);
  }

  /**
   * Takes the common Document2 type so that both invoice-like entries reach the same
   * TransactionEditor.editExisting path.
   */
  private void editInvoice(Document2 i) {
    TransactionEditor id =
      TransactionEditor.editExisting(owner.registryFor(
        TransactionEditor.class), i);
    owner.host.views.getHandler(
      TransactionEditor.class).onResult(id);
  }

  /**
   * This case reports to the user instead of throwing, and no dialog is created.
   */
  public void visit(YearEndAdjustment entry) {
    owner.host.messages.showMessage(
      EditTransactionAction.END_OF_YEAR_EDIT_MESSAGE,
      "Cannot Edit");
  }

  public void visit(CreditNoteLine line) {
    TransactionDialog id =
      LineDialogs.editCreditLine(owner.registryFor(
        TransactionDialog.class),
              line);
    owner.host.views.getHandler(
      TransactionDialog.class).onResult(id);
  }

  public void visit(InvoiceTransaction2 it) {
    TransactionDialog id =
      TransactionDialogs.edit(owner.registryFor(
        TransactionDialog.class), it);
    owner.host.views.getHandler(
      TransactionDialog.class).onResult(id);
  }

  public void visit(ExemptItem i) {
    editInvoice(i);
  }

  EditTransactionVisitor(
    EditTransactionAction owner) {
    this.owner = owner;
  }

  final EditTransactionAction owner;

    /**
     * Bill entries are edited as tax lines and returned through the TransactionDialog handler, the
     * same way as InvoiceTransaction2.
     */
    public void visit(Bill vatCredit) {
        TransactionDialog td =
          LineDialogs.editTaxLine
          (owner.registryFor(TransactionDialog.class), vatCredit);
        owner.host.views.getHandler(
                TransactionDialog.class).onResult(td);
    }
}
