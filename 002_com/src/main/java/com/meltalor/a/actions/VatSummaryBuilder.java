/*
 * Collects summary rows for EU service purchases where the supplier collects VAT. addInvoice and
 * addContact filter by treatment, and addRow formats a row and adds to the running totals.
 * addTotalRow appends a row built from those totals as they stand, so it comes after the last
 * invoice or contact has been added.
 */
package com.meltalor.a.actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger.InvoiceLine;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.ledger.VatCollection;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.ui.MoneyDateFormats;

class VatSummaryBuilder {
    /**
     * Adds the EU service-purchase VAT of an invoice.
     * @param invoice the invoice.
     */
    public void addInvoice(InvoiceTransaction2 invoice) {
        // Invoices whose treatment is not an EU service purchase add nothing.
        if (!isEuServicePurchase(invoice.getVatTreatment())) { return; }
        Amount vat = sumPurchaseVat(invoice);
        Amount net = sumPurchaseNet(invoice);
        // Vat and net are sums over all invoice lines, so lines with vat 2.00 and 3.00 give one
        // row whose vat is 5.00.
        addRow(rows,invoice, vat,net);
    }

    /** Builds a row. */
    private void addRow(List list, DocumentBase entity, Amount vat, Amount net) {
        // Entries with zero vat add no row and nothing to either total, even when their net is not
        // zero.
        if (vat.isZero()) { return; }
        // totalDebit accumulates vat and totalCredit accumulates net.
        totalDebit = totalDebit.add(vat);
        totalCredit = totalCredit.add(net);
        String date = MoneyDateFormats.formatDateTime(entity.getDate());
        String pounds = MoneyDateFormats.formatMoney(vat,false);
        String euros = MoneyDateFormats.formatMoney(net,false);
        // Row columns are date, description, net, then vat.
        list.add(new VatSummaryRow(date,
            entity.getDescription(), euros, pounds));
    }

    /** Sums the vat of an invoice. */
    private static Amount sumPurchaseVat(InvoiceTransaction2 invoice) {
        Iterator i = invoice.getLines2().iterator();
        Amount vat = Amount.ZERO;
        while (i.hasNext()) {
            InvoiceLine line = (InvoiceLine) i.next();
            vat = vat.add(line.getVat());
        }
        return vat;
    }

    /** Sums the net of an invoice. */
    private static Amount sumPurchaseNet(InvoiceTransaction2 invoice) {
        Iterator i = invoice.getLines2().iterator();
        Amount net = Amount.ZERO;
        while (i.hasNext()) {
            InvoiceLine line = (InvoiceLine) i.next();
            net = net.add(line.getNet());
        }
        return net;
    }

    /** Adds the summary row. */
    public void addTotalRow() {
        // The total row follows the same column order: empty date, "TOTAL:", net total, vat total.
        // For example, rows with net 10.00 and 20.00 give 30.00 in the net column.
        String date = MoneyDateFormats.formatMoney(totalCredit,false);
        String pounds = MoneyDateFormats.formatMoney(totalDebit,false);
        rows.add(new VatSummaryRow("", "TOTAL:", date, pounds));
    }

    /**
     * Adds the EU service-purchase VAT of a contact entry.
     * @param contact the contact.
     */
    public void addContact(PaidItem contact) {
        // For a contact entry, the treatment comes from getDiscount, and net and vat are taken
        // straight from the entry.
        if (!isEuServicePurchase(contact.getDiscount())) { return; }
        Amount net = contact.getNet();
        addRow(rows,contact, contact.getVat(),net);
    }

    /** Checks whether a treatment is an EU service purchase. */
    private boolean isEuServicePurchase(VatTreatment treatment) {
        // All four treatment fields must match for an entry to count.
        return (treatment.direction == TransactionDirection.PURCHASE
            && treatment.location == TaxRegion.EU
            && treatment.tradeType == SupplyKind.SERVICE
            && treatment.handling == VatCollection.SUPPLIER_COLLECTS_VAT);
    }

    private Amount totalCredit = Amount.ZERO;
    private Amount totalDebit = Amount.ZERO;
    /**
     * Holds the rows in the order they were added, with the total row last when addTotalRow is
     * called after the others.
     */
    List rows = new ArrayList();
}
