package com.meltalor.ledger;

import com.meltalor.ledger2.BaseInvoice;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger.account.Money;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.MoneyDateFormats;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ItemListing extends RowListModel {
	
	public ItemListing(Document book, TransactionFilter criteria, ContactType idCol, Comparator comparator) {
		super(book, columnsFor(idCol), criteria, comparator, false);
	}

	/**
	 * Supplier type swaps in the supplier reference and party columns. Every other contact type
	 * gets the customer ones.
	 */
	private static List columnsFor(ContactType idCol) {
		final boolean supplier = idCol == ContactType.SUPPLIER;
		return Arrays.asList(new ColumnSpec[] {ColumnSpec.DATE, ColumnSpec.ID,
			supplier ? ColumnSpec.SUPPL_REF : ColumnSpec.CUST_REF,
			supplier ? ColumnSpec.SUPPLIER : ColumnSpec.CUSTOMER,
			ColumnSpec.TOTAL, ColumnSpec.BALANCE_DUE});
	}

	@Override
	protected List expandRow(LedgerEntity txn) {
		// Every row must be a BaseInvoice. The cast here and in both totals throws
		// ClassCastException otherwise.
		return Arrays.asList(new ListItem[] {ListItem.createForLine((BaseInvoice) txn)});
	}

	@Override
	public String getTitlePattern() {
		return "{0,choice,0#0 Items|1#1 Item|1<{0} Items}          " +
			"Total Amount: " + getTotalAmount() + 
			"          Total Due: " + filterAndSort();
	}

	/**
	 * Supplier amounts are negated so they offset customer amounts, e.g. a customer invoice of 100
	 * and a supplier bill of 30 total 70.
	 */
	private String getTotalAmount() {
		Money sum = Money.ZERO;
		for (Iterator it = getFilteredRows().iterator(); it.hasNext();) {
			BaseInvoice txn = (BaseInvoice) it.next();
			Money amount = txn.getGrossTotal();
			if (txn.isSupplier()) amount = amount.negate();
			sum = sum.add(amount);
		}
		return MoneyDateFormats.formatMoney(sum, true);
	}

	/**
	 * Sums balance due, the second title total, with the same sign flip for suppliers.
	 */
	private String filterAndSort() {
		Money sum = Money.ZERO;
		for (Iterator it = getFilteredRows().iterator(); it.hasNext();) {
			BaseInvoice txn = (BaseInvoice) it.next();
			Money amount = txn.getTotalAmount();
			if (txn.isSupplier()) amount = amount.negate();
			sum = sum.add(amount);
		}
		return MoneyDateFormats.formatMoney(sum, true);
	}


}
