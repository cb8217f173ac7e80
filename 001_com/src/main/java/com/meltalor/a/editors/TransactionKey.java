package com.meltalor.a.editors;

import com.meltalor.invoicing.SupplyKind;
import com.meltalor.invoicing.TaxRegion;
import com.meltalor.invoicing.TransactionDirection;
import com.meltalor.ledger2.VatTreatment;

/**
 * One row of the VAT treatment list: sale or purchase, goods or services, and where the other
 * party is. The all-null key is the row for "no VAT treatment". Rows are compared by value, so a
 * treatment's key selects its row.
 */
final class TransactionKey {

	final TransactionDirection category;

	final SupplyKind counterparty;

	final TaxRegion amount;

	TransactionKey(TransactionDirection category, SupplyKind counterparty, TaxRegion amount) {
		this.category = category;
		this.counterparty = counterparty;
		this.amount = amount;
	}

	boolean isSet() {
		return category != null;
	}

	boolean isAmountMissing() {
		return amount == null;
	}

	/**
	 * True when the customer may account for the VAT on this row.
	 */
	boolean isLinked() {
		return VatTreatment.isValidForCustomerAccounting(category, counterparty, amount);
	}

	/**
	 * True when the supplier may collect the VAT on this row.
	 */
	boolean isReconciled() {
		return VatTreatment.isValidForSupplierCollects(category, counterparty, amount);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TransactionKey)) {
			return false;
		}
		TransactionKey other = (TransactionKey) o;
		return category == other.category && counterparty == other.counterparty && amount == other.amount;
	}

	@Override
	public int hashCode() {
		return (category == null ? 0 : category.hashCode()) * 31 * 31
				+ (counterparty == null ? 0 : counterparty.hashCode()) * 31
				+ (amount == null ? 0 : amount.hashCode());
	}
}
