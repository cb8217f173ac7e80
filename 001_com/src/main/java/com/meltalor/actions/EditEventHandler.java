/*
 * Visitor that, for each transaction kind, builds the matching editor controller from the
 * enclosing action's host and shows it through the handler that host.binder holds for that editor
 * class. Balanced transactions open a TransactionEditor copy. PaidItem and ExemptItem share
 * openEditor and open an InvoiceEditor, while Bill, CreditNoteLine and InvoiceTransaction2 each
 * open a PaymentEditor from a different factory. Year-end adjustments open no editor and only show
 * a message.
 */
package com.meltalor.actions;

import com.meltalor.a.editors.InvoiceEditor;
import com.meltalor.a.editors.PaymentEditor;
import com.meltalor.a.editors.TransactionEditor;
import com.meltalor.a.editors.TransactionFactory;
import com.meltalor.a.editors.MoneyEntryFactory;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;

/**
 * Allow editing of a transaction belonging to some document type.
 */
class EditEventHandler implements TransactionVisitor {
	/**
	 * Enclosing action; its host supplies the binder and settings used by every visit.
	 */
	final EditTransactionAction outer;

	EditEventHandler(EditTransactionAction editTransactionAction) {
		outer = editTransactionAction;
	}

	public void visit(BalancedTransaction t) {
		TransactionEditor transactionController = 
			TransactionEditor.forCopy(outer.host, t);
		outer.host.binder.getHandler(TransactionEditor.class).show(transactionController);
	}

	public void visit(PaidItem p) {
		openEditor(p);
	}
	
	/**
	 * Takes the Document2 supertype so that both PaidItem and ExemptItem can reuse it.
	 */
	private void openEditor(Document2 paidItem) {
		InvoiceEditor control =
			InvoiceEditor.forDocument(outer.host,paidItem);
		outer.host.binder.getHandler(InvoiceEditor.class).show(control);
	}

	public void visit(YearEndAdjustment y) {
		// No editor is opened here; the notice text comes from the action and the title is fixed.
		outer.host.settings.showMessage(EditTransactionAction.endOfYearNotice,
				"Cannot Edit");
	}

	public void visit(Bill b) {
		PaymentEditor editor = TransactionFactory.forBillAllocated(outer.host,b);
		outer.host.binder.getHandler(PaymentEditor.class).show(editor);
	}

	public void visit(CreditNoteLine c) {
		PaymentEditor editor = TransactionFactory.forCreditNote(outer.host,c);
		outer.host.binder.getHandler(PaymentEditor.class).show(editor);
	}

	public void visit(InvoiceTransaction2 inv) {
		PaymentEditor editor = MoneyEntryFactory.createEntryFromModel(outer.host,inv);
		outer.host.binder.getHandler(PaymentEditor.class).show(editor);
	}

	public void visit(ExemptItem past) {
		openEditor(past);
	}
}
