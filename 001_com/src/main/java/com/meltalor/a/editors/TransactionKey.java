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

	final TransactionDirection direction;

	final SupplyKind tradeType;

	final TaxRegion location;

	TransactionKey(TransactionDirection direction, SupplyKind tradeType, TaxRegion location) {
		this.direction = direction;
		this.tradeType = tradeType;
		this.location = location;
	}

	boolean isSet() {
		return direction != null;
	}

	boolean isLocationMissing() {
		return location == null;
	}

	/**
	 * True when the customer may account for the VAT on this row.
	 */
	boolean isValidForCustomerAccounting() {
		return VatTreatment.isValidForCustomerAccounting(direction, tradeType, location);
	}

	/**
	 * True when the supplier may collect the VAT on this row.
	 */
	boolean isValidForSupplierCollects() {
		return VatTreatment.isValidForSupplierCollects(direction, tradeType, location);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TransactionKey)) {
			return false;
		}
		TransactionKey other = (TransactionKey) o;
		return direction == other.direction && tradeType == other.tradeType && location == other.location;
	}

	@Override
	public int hashCode() {
		return (direction == null ? 0 : direction.hashCode()) * 31 * 31
				+ (tradeType == null ? 0 : tradeType.hashCode()) * 31
				+ (location == null ? 0 : location.hashCode());
	}
}
