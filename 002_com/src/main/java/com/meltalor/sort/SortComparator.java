package com.meltalor.sort;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.account.Amount;

/**
 * A sort comparator that sorts objects with a LedgerEntity interface
 * in either ascending or descending order.
 * 
 * Uses a single base key: The supplied base key is the primary sort
 * key.
 *
 * Ties on the primary key are broken using the entity number.
 */
public class SortComparator extends OrderedComparator {

    /**
     * The entity number always breaks ties on the supplied key.
     */
    public SortComparator(boolean ascending, SortKeyExtractor primaryKey) {   
	    super(ascending, primaryKey, numberKey);
	}

    // Set of keys for LedgerEntity objects
	
	public static final SortKeyExtractor numberKey = new NumberKey();
	public static final SortKeyExtractor dateKey = new DateKey();
	public static final SortKeyExtractor naturalKey = new NaturalOrderKey();

    public static final SortKeyExtractor descriptionKey = new DescriptionKey();
    public static final SortKeyExtractor totalKey = new IncludedTotalKey();
    /**
     * The same instance as totalKey, not a separate extractor.
     */
    public static final SortKeyExtractor defaultKey = totalKey;
    
    /*
     * Set of keys for BaseInvoice objects
     * 
     * All keys must return a subclass of Comparable
     */
    
    public static final SortKeyExtractor nameKey = new NameKey();
    public static final SortKeyExtractor customerNameKey = new CustomerNameKey();
    public static final SortKeyExtractor grossTotalKey = new PeriodKey();
    public static final SortKeyExtractor balanceDueKey = new AltPeriodKey();
    
	/**
	 * Only SUPPLIER amounts are negated; customers and any other type keep their sign.
	 */
	protected static Amount signForParty(Amount amount, Contact2 party) {
	    if (party.getContactType() == ContactType.SUPPLIER) {
	        return amount.negate();
	    } else {
	        return amount;
	    }
    }
}
