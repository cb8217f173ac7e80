/*
 * Visitor that picks a status icon for a listing row. Each visit method writes one IconKey into
 * types[0] of the array the caller supplies, so that array needs at least one element. Invoices
 * are judged by the signs of their gross total and total amount. Tax, credit-note and exemption
 * items are judged by a single flag on each.
 */
package com.meltalor.ledger;

import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.ContactType;
import com.meltalor.model.CreditAllocation;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ledger2.Visitor;
import com.meltalor.account.Amount;
import com.meltalor.ui.IconKey;

class RowStatusVisitor implements Visitor {
	final IconKey[] types;
	final ListItem row;

	RowStatusVisitor(ListItem row, IconKey[] types) {
		this.row = row;
		this.types = types;
	}

	public void visit(CreditAllocation cred) {
		types[0] = IconKey.ALLOCATE_CREDIT;
	}

	public void visit(Contact invoice) {
		Amount total = invoice.getGrossTotal();
		Amount amount = invoice.getTotalAmount();
		// Supplier, negative total: a negative amount is OVERPAID, zero is PART_PAID and positive
		// is OPEN_BILL. A zero or positive total maps positive, zero and negative amounts to
		// OPEN_BILL, PAID_BILL and OVERPAID. For example, total 100 with amount 40 gives
		// OPEN_BILL, and with amount -5 gives OVERPAID.
		if (invoice.isSupplier()) {
			if (!total.isStrictlyPositive() && !total.isZero()) {
				if (amount.isNegative()) {
					types[0] = IconKey.OVERPAID;
				} else if (amount.isZero()) {
					types[0] = IconKey.PART_PAID;
				} else {
					types[0] = IconKey.OPEN_BILL;
				}
			} else if (amount.isStrictlyPositive()) {
				types[0] = IconKey.OPEN_BILL;
			} else if (amount.isZero()) {
				types[0] = IconKey.PAID_BILL;
			} else {
				types[0] = IconKey.OVERPAID;
			}
		} else {
			// Customer, positive total: a positive amount is OVERPAID, zero is PART_PAID and
			// negative is OPEN_INVOICE. A zero or negative total maps negative, zero and positive
			// amounts to OPEN_INVOICE, PAID_INVOICE and OVERPAID.
			if (!total.isNegative() && !total.isZero()) {
				if (amount.isStrictlyPositive()) {
					types[0] = IconKey.OVERPAID;
				} else if (amount.isZero()) {
					types[0] = IconKey.PART_PAID;
				} else {
					types[0] = IconKey.OPEN_INVOICE;
				}
			} else if (amount.isNegative()) {
				types[0] = IconKey.OPEN_INVOICE;
			} else if (amount.isZero()) {
				types[0] = IconKey.PAID_INVOICE;
			} else {
				types[0] = IconKey.OVERPAID;
			}
		}
	}

	public void visit(JournalEntry entry) {
		types[0] = IconKey.JOURNAL;
	}

	public void visit(TaxLiabilityLine txn) {
		if (txn.isReversed()) {
			types[0] = IconKey.TAX_REVERSED;
		} else {
			types[0] = IconKey.TAX_CHARGED;
		}
	}

	public void visit(CreditNoteLine line) {
		// Any contact type other than CUSTOMER gets the supplier credit icon.
		if (line.getContact().getContactType() == ContactType.CUSTOMER) {
			types[0] = IconKey.CREDIT_CUSTOMER;
		} else {
			types[0] = IconKey.CREDIT_SUPPLIER;
		}
	}

	public void visit(InvoiceTransaction2 txn) {
		if (txn.hasTax()) {
			types[0] = IconKey.TAX_CHARGED;
		} else {
			types[0] = IconKey.TAX_REVERSED;
		}
	}

	public void visit(ExemptItem exempt) {
		if (exempt.isExempt()) {
			types[0] = IconKey.EXEMPT;
		} else {
			types[0] = IconKey.NOT_EXEMPT;
		}
	}
}
