/*
 * Collects display rows for reverse-charge purchases, meaning EU service purchases where the
 * supplier collects VAT, from either paid documents or invoice transactions. It keeps running net
 * and tax totals as rows are added. Documents with any other treatment, and those with zero tax,
 * add nothing. addTotalRow appends the totals reached so far, so it belongs after all additions,
 * and each further call appends another total row.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.invoicing.VatScheme;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.ui.editors.VatReclaimRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TotalsCollector {

	private Amount taxTotal = Amount.ZERO;
	private Amount netTotal = Amount.ZERO;
	List rows = new ArrayList();

	public void addFromDocument(PaidItem document) {
		if (isReverseCharge(document.getVatTreatment())) {
			// For paid documents, the sum of credits is taken as the tax and the sum of debits as
			// the net.
			addRow(rows, document, document.sumCredits(), document.sumOfDebits());
		}
	}

	public void addFromReport(InvoiceTransaction2 invoice) {
		if (isReverseCharge(invoice.getVatTreatment())) {
			// For invoice transactions, tax and net are summed from the line items.
			addRow(rows, invoice, sumTax(invoice), sumNet(invoice));
		}
	}

	private void addRow(List rows, DocumentBase invoice, Amount taxTotal, Amount netTotal) {
		// A zero-tax entry is skipped entirely, so its net is not counted either. For example, net
		// 100 with tax 0 leaves both totals unchanged.
		if (taxTotal.isZero()) {
			return;
		}
		this.taxTotal = this.taxTotal.add(taxTotal);
		this.netTotal = this.netTotal.add(netTotal);
		String date = Formats.formatDate(invoice.getDate());
		String tax = Formats.formatMoney(taxTotal, false);
		String net = Formats.formatMoney(netTotal, false);
		rows.add(new VatReclaimRow(date, invoice.getDescription(), net, tax));
	}

	private boolean isReverseCharge(VatTreatment vatTreatment) {
		// All four conditions must hold; a difference in direction, region, supply kind or scheme
		// means the entry is not counted.
		return vatTreatment.direction == TransactionDirection.PURCHASE
			&& vatTreatment.location == TaxRegion.EU
			&& vatTreatment.tradeType == SupplyKind.SERVICE
			&& vatTreatment.handling == VatScheme.SUPPLIER_COLLECTS_VAT; 
	}

	private static Amount sumTax(InvoiceTransaction2 invoice) {
		Amount p = Amount.ZERO;
		for (Iterator i = invoice.getLineItems().iterator(); i
				.hasNext();) {
			AccountLineItem line = (AccountLineItem) i.next();
			p = p.add(line.getTaxAmount());
		}
		return p;
	}

	private static Amount sumNet(InvoiceTransaction2 invoice) {
		Amount p = Amount.ZERO;
		for (Iterator i = invoice.getLineItems().iterator(); i
				.hasNext();) {
			AccountLineItem line = (AccountLineItem) i.next();
			p = p.add(line.getAmountExTax());
		}
		return p;
	}

	/**
	 * The total row has an empty date and "TOTAL:" as its description, and both amounts are
	 * formatted without brackets.
	 */
	public void addTotalRow() {
		String net = Formats.formatMoney(netTotal, false);
		String tax = Formats.formatMoney(taxTotal, false);
		rows.add(new VatReclaimRow("", "TOTAL:", net, tax));
	}
}
