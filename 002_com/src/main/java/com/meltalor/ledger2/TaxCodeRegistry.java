/*
 * Keeps tax codes in insertion order, with short codes unique regardless of case. Add and update
 * both check that uniqueness through the same lookup. Lookups scan the list and compare lowercased
 * codes.
 */
package com.meltalor.ledger2;

import com.meltalor.account.AccountingException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public class TaxCodeRegistry {
	/**
	 * Holds TaxCode objects in insertion order, and getTaxCodes exposes that same order.
	 */
	private final List taxCodes = new ArrayList(); // TaxCode
	
	public TaxCode addTaxCode( final String code, final String label, final BigDecimal rate ) {
		Validate.notEmpty( code );
		Validate.notNull( label );
		Validate.notNull( rate );
		// A duplicate throws before the new code is built, so the list stays unchanged. For
		// example, adding "s" when "S" exists fails.
		ensureUniqueCode( code );
		final TaxCode item = new TaxCode( code, label, rate );
		taxCodes.add( item );
		return item;
	}
	
	/**
	 * The new code must be non-empty and must not belong to another entry.
	 */
	public void updateTaxCode( final TaxCode item, final String newCode, final String newLabel, final BigDecimal newRate ) {
		Validate.notEmpty( newCode );
		Validate.notNull( newLabel );
		Validate.notNull( newRate );
		// An unchanged code, or one changed only in case, skips the uniqueness check, since the
		// lookup would otherwise find this item itself and throw.
		if ( !item.getShortCode().toLowerCase().equals( newCode.toLowerCase() ) ) {
			ensureUniqueCode( newCode );
		}
		item.update( newCode, newLabel, newRate );
	}
	
	private void ensureUniqueCode( final String code ) {
		if ( hasTaxCode( code ) ) {
			final TaxCode existingItem = getTaxCode( code );
			// The message quotes the stored code's own case, for example "S" when "s" was asked
			// for.
			throw new AccountingException( "Tax code already exists with short code " + existingItem.getShortCode() );
		}
	}
	
	/**
	 * Unlike hasTaxCode, an unknown code throws instead of returning a missing result.
	 */
	public TaxCode getTaxCode( final String code ) {
		Validate.notNull( code );
		final TaxCode item = findTaxCode( code );
		if ( item == null ) {
			throw new IllegalArgumentException( "Unknown tax code: " + code );
		}
		return item;
	}
	
	public boolean hasTaxCode( final String code ) {
		return ( findTaxCode( code ) != null );
	}
	
	private TaxCode findTaxCode( final String shortCode ) {
		for ( final Iterator i = taxCodes.iterator(); i.hasNext(); ) {
			final TaxCode item = (TaxCode)i.next();
			// Lowercases both sides, so "Vat" matches "VAT". The first match in list order wins.
			if ( item.getShortCode().toLowerCase().equals( shortCode.toLowerCase() ) ) {
				return item;
			}
		}
		return null;
	}
	
	public List getTaxCodes() {
		// A read-only view of the live list, so later adds and removes show through it.
		return Collections.unmodifiableList( taxCodes );
	}
	
	public void removeTaxCode( final TaxCode item ) {
		// Removes the entry without running any checks.
		taxCodes.remove( item );
	}
	
}
