/*
 * Invoice listing with one row per document and columns chosen by contact type. Its header shows
 * the item count plus signed sums of net totals and of balances due across all listed items.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.ColumnSpec;

import com.meltalor.a.transactions.TransactionSet;

import com.meltalor.a.transactions.RowFilter;

import com.meltalor.invoicing.Document2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.account.Amount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.Formats;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ItemListing extends TransactionSet {
	
	public ItemListing(DocumentSession book, RowFilter criteria, ContactType contactType, Comparator comparator) {
		super(book, columnsFor(contactType), criteria, comparator, false);
	}

	private static List columnsFor(ContactType contactType) {
		// Only SUPPLIER gets the supplier reference and name columns; any other contact type, null
		// included, gets the customer columns.
		final boolean supplier = contactType == ContactType.SUPPLIER;
		return Arrays.asList(new ColumnSpec[] {ColumnSpec.DATE, ColumnSpec.ID,
			supplier ? ColumnSpec.SUPPL_REF : ColumnSpec.CUST_REF,
			supplier ? ColumnSpec.SUPPLIER : ColumnSpec.CUSTOMER,
			ColumnSpec.TOTAL, ColumnSpec.BALANCE_DUE});
	}

	@Override
	protected List buildRows(boolean alt, DocumentBase txn) {
		// Every transaction must be a Document2, or the cast throws ClassCastException.
		return Arrays.asList(new ListItem[] {ListItem.createForLine((Document2) txn)});
	}

	@Override
	public String getHeaderPattern() {
		// The choice format renders 0 as "0 Items", 1 as "1 Item" and 2 as "2 Items".
		return "{0,choice,0#0 Items|1#1 Item|1<{0} Items}          " +
			"Total Amount: " + getTotalAmount() + 
			"          Total Due: " + filterAndSort();
	}

	private String getTotalAmount() {
		Amount sum = Amount.ZERO;
		for (Iterator it = getItems().iterator(); it.hasNext();) {
			Document2 txn = (Document2) it.next();
			Amount amount = txn.netTotal2();
			// Supplier amounts are subtracted. For example, a customer invoice of 100 and a
			// supplier invoice of 30 sum to 70.
			if (txn.isSupplier()) amount = amount.negate();
			sum = sum.add(amount);
		}
		return Formats.formatMoney(sum, true);
	}

	/**
	 * Same signed sum as getTotalAmount, but over computeTotal; the header shows it as "Total
	 * Due".
	 */
	private String filterAndSort() {
		Amount sum = Amount.ZERO;
		for (Iterator it = getItems().iterator(); it.hasNext();) {
			Document2 txn = (Document2) it.next();
			Amount amount = txn.computeTotal();
			if (txn.isSupplier()) amount = amount.negate();
			sum = sum.add(amount);
		}
		return Formats.formatMoney(sum, true);
	}


}
