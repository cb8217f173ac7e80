package com.meltalor.ledger;

import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.ContactType;
import com.meltalor.model.CreditAllocation;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.Bill;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.account.Amount;
import com.meltalor.ui.ImageResource;

/**
 * Each visit writes its icon into types[0], so the caller's array needs at least one element.
 */
class RowStatusVisitor implements TransactionVisitor {
	final ImageResource[] types;
	final ListItem row;

	RowStatusVisitor(ListItem row, ImageResource[] types) {
		this.row = row;
		this.types = types;
	}

	public void visit(CreditAllocation cred) {
		types[0] = ImageResource.CREDIT_ALLOCATION;
	}

	/**
	 * Supplier and customer rules mirror each other in sign. A nonzero negative supplier total or
	 * nonzero positive customer total takes the first inner branch. Any other total, including
	 * zero, uses the balance sign alone, e.g. customer total 0 with balance 0 gives PAID_INVOICE.
	 */
	public void visit(PaidItem invoice) {
		Amount total = invoice.getGrossTotal();
		Amount amount = invoice.getTotalAmount();
		if (invoice.isSupplier()) {
			if (!total.isStrictlyPositive() && !total.isZero()) {
				if (amount.isNegative()) {
					types[0] = ImageResource.CREDIT_NOTE;
				} else if (amount.isZero()) {
					types[0] = ImageResource.CREDIT_NOTE_PAID;
				} else {
					types[0] = ImageResource.PURCHASE_INVOICE;
				}
			} else if (amount.isStrictlyPositive()) {
				types[0] = ImageResource.PURCHASE_INVOICE;
			} else if (amount.isZero()) {
				types[0] = ImageResource.PURCHASE_INVOICE_PAID;
			} else {
				types[0] = ImageResource.CREDIT_NOTE;
			}
		} else {
			if (!total.isNegative() && !total.isZero()) {
				if (amount.isStrictlyPositive()) {
					types[0] = ImageResource.CREDIT_NOTE;
				} else if (amount.isZero()) {
					types[0] = ImageResource.CREDIT_NOTE_PAID;
				} else {
					types[0] = ImageResource.INVOICE;
				}
			} else if (amount.isNegative()) {
				types[0] = ImageResource.INVOICE;
			} else if (amount.isZero()) {
				types[0] = ImageResource.INVOICE_PAID;
			} else {
				types[0] = ImageResource.CREDIT_NOTE;
			}
		}
	}

	public void visit(YearEndAdjustment entry) {
		types[0] = ImageResource.END_OF_YEAR;
	}

	public void visit(Bill txn) {
		if (txn.isReversed()) {
			types[0] = ImageResource.MONEY_IN;
		} else {
			types[0] = ImageResource.MONEY_OUT;
		}
	}

	/**
	 * Any contact type other than CUSTOMER gets the supplier icon.
	 */
	public void visit(CreditNoteLine line) {
		if (line.getContact().getContactType() == ContactType.CUSTOMER) {
			types[0] = ImageResource.CREDIT_ALLOCATION;
		} else {
			types[0] = ImageResource.PURCHASE_CREDIT_ALLOCATION;
		}
	}

	/**
	 * Uses the same two icons as tax liability lines: charged with tax, reversed without.
	 */
	public void visit(InvoiceTransaction2 txn) {
		if (txn.hasTax()) {
			types[0] = ImageResource.MONEY_OUT;
		} else {
			types[0] = ImageResource.MONEY_IN;
		}
	}

	public void visit(ExemptItem exempt) {
		if (exempt.isExempt()) {
			types[0] = ImageResource.PURCHASE_ORDER;
		} else {
			types[0] = ImageResource.QUOTE;
		}
	}
}
