/*
 * Key pairing a supply kind with a contact, used to group and order EC Sales List amounts.
 */
package com.meltalor.report2;

import com.meltalor.ledger2.Contact2;
import com.meltalor.invoicing.SupplyKind;

import org.apache.commons.lang.Validate;

/*
 * Custom collection key for notionally distinct amounts in the EC Sales List.
 */
public class PartyTradeKey implements Comparable {

	public final SupplyKind tradeType;
	public final Contact2 contact;

	public PartyTradeKey(final SupplyKind tradeType, final Contact2 contact) {
		Validate.notNull(tradeType);
		Validate.notNull(contact);
		this.tradeType = tradeType;
		this.contact = contact;
	}
	
	public int compareWith(final PartyTradeKey that) {
		
		// Names are compared lower-cased, so the order ignores case. Contacts with the same name
		// fall through to the supply kind order.
		final String displayName1 = this.contact.getName().toLowerCase();
		final String displayName2 = that.contact.getName().toLowerCase();		
		final int c1 = displayName1.compareTo(displayName2);
		if (c1 != 0) {
			return c1;
		}
		
		return this.tradeType.compareTo(that.tradeType);
	}

	@Override
	public boolean equals(final Object x) {
		if (x instanceof PartyTradeKey) {
			final PartyTradeKey that = (PartyTradeKey) x;
			// Contacts match by identity, so two distinct Contact2 objects holding equal data make
			// separate keys.
			return this.contact == that.contact && this.tradeType.equals(that.tradeType);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return this.contact.hashCode() + (17 * this.tradeType.hashCode());
	}

	@Override
	public int compareTo(final Object arg0) {
		// Any argument that is not a PartyTradeKey throws ClassCastException.
		return this.compareWith((PartyTradeKey) arg0);
	}
}
