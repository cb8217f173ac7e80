package com.meltalor.actions;

import com.meltalor.ledger.Adjustment;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger2.Visitor;
import com.meltalor.util.io.LineBreakConstants;

class DeleteEventHandler implements Visitor {
	final DeleteAction owner;

	DeleteEventHandler(DeleteAction deleteAction) {
		owner = deleteAction;
	}

	@Override
	public void visit(Adjustment adjustment) {
		owner.delete(adjustment);
	}

	@Override
	public void visit(Contact invoice) {
		owner.delete(invoice);
	}

	@Override
	public void visit(TaxLiabilityLine line) {
		owner.delete(line);
	}

	@Override
	public void visit(JournalEntry je) {
		owner.context.dialogs.showError("Cannot delete End of Year Adjustments.  "
				+ LineBreakConstants.LINE_SEPARATOR + "To view financial year options, select menu item "
				+ "Setup > Financial Year", "Cannot Delete");
	}

	@Override
	public void visit(CreditNoteLine payment) {
		owner.delete(payment);
	}

	@Override
	public void visit(InvoiceTransaction2 invoice) {
		owner.delete(invoice);
	}

	@Override
	public void visit(ExemptItem item) {
		owner.delete(item);
	}
}
