package com.meltalor.ledger2;
import com.meltalor.invoicing.Pair;
import com.meltalor.invoicing.PaymentTerms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Identifies a list of items, where each item must have a name that is
 * unique (regardless of case), and which can return an item based on
 * its name.
 */
public class NamedItemList {
	private final List items = new ArrayList(); // DocumentType
	private transient ResolverChain nameIndex = new ResolverChain();
		// checkers that decide whether an item can be removed
	
	public void addItem( final PaymentTerms item ) {
		// The empty check runs first, so an empty name is reported as empty rather than as a
		// duplicate.
		ensureNonEmptyName( item.getName() );
		ensureUniqueName( item.getName() );
		items.add( item );
	}
	
	private void ensureUniqueName( final String name ) {
		// The comparison ignores case, so "Invoice" clashes with "INVOICE".
		if ( findByName( name ) != null ) {
			throw new IllegalArgumentException( "Duplicate name: " + name );
		}
	}
	
	private void ensureNonEmptyName( final String name ) {
		if ( name.length() == 0 ) {
			throw new IllegalArgumentException( "Name cannot be empty" );
		}
	}
	
	/*
	 * (non-Javadoc)
	 * DocumentType NamedItemList.this.findByName(String)
	 * Effects: Searches for an item with the specified name,
	 * 	regardless of case.
	 * Returns: The named item, or null if there is no
	 * 	such item in this list.
	 */
	public PaymentTerms findByName( final String item ) {
		for ( final Iterator i = items.iterator(); i.hasNext(); ) {
			final PaymentTerms namedItem = (PaymentTerms)i.next();
			if ( namedItem.getName().equalsIgnoreCase( item ) ) {
				return namedItem;
			}
		}
		
		return null;
	}
	
	public List getItems() {
		// Sorts the backing list in place on every call, so the stored order changes. The returned
		// view also reflects later additions.
		Collections.sort( items, new NameComparator( this ) );
		return Collections.unmodifiableList( items );
	}
	
	/*
	 * (non-Javadoc)
	 * ? NamedItemList.this.removeItem(DocumentType)
	 * Preconditions: canRemoveItem(item)
	 * Modifies: this
	 * Effects: Removes the specified item from the list.
	 */
	public void removeItem( final PaymentTerms item ) {
		if ( !canRemoveItem( item ) ) {
			// Thrown without a message. Use checkItem to learn which checker objected.
			throw new IllegalStateException();
		}
		items.remove( item );
	}
	
	/*
	 * (non-Javadoc)
	 * ? NamedItemList.this.addChecker(Resolver)
	 * Modifies: this
	 * Effects: Adds the specified checker to the 'can remove' list.
	 */
	public void addChecker( final Resolver name ) {
		nameIndex.addResolver( name );
	}
	
	/*
	 * (non-Javadoc)
	 * ? NamedItemList.this.canRemoveItem(DocumentType)
	 * Effects: Tests with the checkers whether the item can be removed.
	 * Returns: Whether the item can be removed.
	 */
	public boolean canRemoveItem( final PaymentTerms item ) {
		return nameIndex.isClear( item );
	}
	
	public Pair checkItem( final PaymentTerms item ) {
		// Unlike canRemoveItem, this returns the checker's resolution rather than a yes or no.
		return nameIndex.resolve( item );
	}
	
}
