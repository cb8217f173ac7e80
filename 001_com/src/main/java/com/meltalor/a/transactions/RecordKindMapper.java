/*
 * Picks a list icon for a transaction by visiting it and writing the choice into slot 0 of the
 * caller-supplied outcome array, which acts as the return value. Each visit overload maps one
 * transaction kind, mostly from a single flag; payable items go through a sign table of
 * outstanding and total amounts, split by supplier side.
 */
package com.meltalor.a.transactions;

import com.meltalor.ledger.ListItem;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.BalancedTransaction;
import com.meltalor.invoicing.Bill;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.TransactionVisitor;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.ui.ImageResource;

public class RecordKindMapper implements TransactionVisitor {
    /**
     * Shared with the caller; only index 0 is written, so the array needs at least one element.
     */
    final ImageResource[] outcome;

    final ListItem context;

    public RecordKindMapper(ListItem context, ImageResource[] outcomes) {
        this.context = context;
        this.outcome = outcomes;
    }

    @Override
    public void visit(BalancedTransaction transaction) {
        outcome[0] = ImageResource.GENERAL_TRANSACTION;
    }

    @Override
    public void visit(PaidItem item) {
        Amount outstanding = item.netTotal2();
        Amount total = item.computeTotal();

        if (item.isSupplier()) {
            // Supplier documents with outstanding of zero or less read the total as purchase
            // invoice when negative, paid when zero and credit note when positive; e.g.
            // outstanding -30 with total -30 gives PURCHASE_INVOICE.
            if (outstanding.isNegative() || outstanding.isZero()) {
                if (total.isNegative()) {
                    outcome[0] = ImageResource.PURCHASE_INVOICE;
                } else if (total.isZero()) {
                    outcome[0] = ImageResource.PURCHASE_INVOICE_PAID;
                } else {
                    outcome[0] = ImageResource.CREDIT_NOTE;
                }
            } else {
                // A positive outstanding flips the reading: a positive total is a credit note,
                // zero a paid credit note and negative a purchase invoice.
                if (total.isStrictlyPositive()) {
                    outcome[0] = ImageResource.CREDIT_NOTE;
                } else if (total.isZero()) {
                    outcome[0] = ImageResource.CREDIT_NOTE_PAID;
                } else {
                    outcome[0] = ImageResource.PURCHASE_INVOICE;
                }
            }

        } else {

            // The customer side mirrors the supplier one with signs swapped; e.g. outstanding 0
            // with total 0 gives INVOICE_PAID, and outstanding -10 with total -10 gives
            // CREDIT_NOTE.
            if (outstanding.isStrictlyPositive() || outstanding.isZero()) {
                if (total.isStrictlyPositive()) {
                    outcome[0] = ImageResource.INVOICE;
                } else if (total.isZero()) {
                    outcome[0] = ImageResource.INVOICE_PAID;
                } else {
                    outcome[0] = ImageResource.CREDIT_NOTE;

                }
            } else if (total.isNegative()) {
                outcome[0] = ImageResource.CREDIT_NOTE;
            } else if (total.isZero()) {
                outcome[0] = ImageResource.CREDIT_NOTE_PAID;
            } else {
                outcome[0] = ImageResource.INVOICE;
            }
        }
    }

    @Override
    public void visit(YearEndAdjustment adjustment) {
        outcome[0] = ImageResource.END_OF_YEAR;
    }

    @Override
    public void visit(Bill bill) {
        if (bill.isValidFor()) {
            outcome[0] = ImageResource.MONEY_IN;
        } else {
            outcome[0] = ImageResource.MONEY_OUT;
        }
    }

    @Override
    public void visit(CreditNoteLine credit) {
        // Only CUSTOMER contacts get the sales allocation icon; any other contact type gets the
        // purchase one.
        if (credit.getContact().getContactType() == ContactType.CUSTOMER) {
            outcome[0] = ImageResource.CREDIT_ALLOCATION;
        } else {
            outcome[0] = ImageResource.PURCHASE_CREDIT_ALLOCATION;
        }
    }

    @Override
    public void visit(InvoiceTransaction2 invoice) {
        if (invoice.hasTax()) {
            outcome[0] = ImageResource.MONEY_OUT;
        } else {
            outcome[0] = ImageResource.MONEY_IN;
        }
    }

    @Override
    public void visit(ExemptItem journal) {
        if (journal.isSupplier()) {
            outcome[0] = ImageResource.PURCHASE_ORDER;
        } else {
            outcome[0] = ImageResource.QUOTE;
        }
    }
}
