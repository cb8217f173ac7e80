/*
 * Visitor that routes a selected transaction to the DeleteAction overload matching its concrete
 * type, so the owner's confirmation and task posting apply per type. End of Year Adjustments are
 * the one case never deleted: visiting one only shows an error dialog pointing to the financial
 * year setup.
 */
package com.meltalor.actions;

import com.meltalor.ledger.Adjustment;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.util.io.LineBreakConstants;

class DeleteEventHandler implements TransactionVisitor {
	final DeleteAction owner;

	DeleteEventHandler(DeleteAction deleteAction) {
		owner = deleteAction;
	}

	@Override
	public void visit(Adjustment adjustment) {
		owner.delete(adjustment);
	}

	@Override
	public void visit(PaidItem invoice) {
		owner.delete(invoice);
	}

	@Override
	public void visit(Bill line) {
		owner.delete(line);
	}

	@Override
	public void visit(YearEndAdjustment je) {
		// No confirmation is asked and no task is posted here, so the adjustment stays in place.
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
