/*
 * Turns a selected ledger entry into a prefilled copy dialog by double dispatch. The entry's
 * concrete type picks the visit method, which builds a copy through a registry from the owning
 * CopyAction and passes it to the view handler registered for that dialog class. Year-end
 * adjustments and credit note lines throw IllegalStateException instead of opening anything.
 */
package com.meltalor.actions;

import com.meltalor.ui.dialogs.ManualEntryDialog;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.a.actions.TransactionEditor;
import com.meltalor.ui.dialogs.TransactionDialogs;
import com.meltalor.ui.dialogs.LineDialogs;
import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.ledger.ManualEntry;

class CloneTransactionVisitor implements TransactionVisitor {

  public void visit(ManualEntry t) {
    ManualEntryDialog dlg = ManualEntryDialog.copyOf(owner.registryFor(ManualEntryDialog.class), t);
    owner.host.views.getHandler(ManualEntryDialog.class).onResult(dlg);
  }

  public void visit(PaidItem i) {
    copyInvoice(i);
  }

  /**
   * Shared by the PaidItem and ExemptItem cases, which are both handled as Document2 and copied
   * into a TransactionEditor.
   */
  private void copyInvoice(Document2 i) {
    TransactionEditor id = TransactionEditor.copyOf(owner.registryFor(TransactionEditor.class), i);
    owner.host.views.getHandler(TransactionEditor.class).onResult(id);
  }

  public void visit(YearEndAdjustment entry) {
    throw new IllegalStateException("Cannot clone end of year");
  }

  public void visit(CreditNoteLine line) {
    throw new IllegalStateException("Cannot clone credit allocation");
  }

  public void visit(InvoiceTransaction2 it) {
    TransactionDialog id = TransactionDialogs.copyOf(owner.registryFor(TransactionDialog.class), it);
    owner.host.views.getHandler(TransactionDialog.class).onResult(id);
  }

  public void visit(ExemptItem i) {
    copyInvoice(i);
  }

  /**
   * Bill entries are copied as tax lines through LineDialogs, but the result goes to the same
   * TransactionDialog handler as an InvoiceTransaction2 copy.
   */
  public void visit(Bill taxLiabilityLine) {
    TransactionDialog id =
            LineDialogs.copyTaxLine(owner.registryFor(TransactionDialog.class),
                    taxLiabilityLine);
    owner.host.views.getHandler(TransactionDialog.class).onResult(id);
  }

  CloneTransactionVisitor(CopyAction owner) {
    this.owner = owner;
  }

  /**
   * Supplies both the dialog registry and the host views for every visit method, and is set once
   * in the constructor.
   */
  final CopyAction owner;
}
