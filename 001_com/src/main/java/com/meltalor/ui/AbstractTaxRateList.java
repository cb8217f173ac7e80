/*
 * Offers a fixed set of tax rates as named table rows, and stores the chosen rate as its name in
 * normalised text form.
 */
package com.meltalor.ui;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.util.ReversedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractTaxRateList extends NamedItem {

	public AbstractTaxRateList(String name) {
		super(name);
	}

	@Override
	public List getItems() {
		String[] rates = new String[] {"0.2", "0.175"};
		List tax = new ArrayList();
		for (int i = 0; i < rates.length; i++) {
			TaxRate rate = new TaxRate(rates[i]);
			// A listed rate equal to the standard one is skipped, because standard() is added just
			// below; this keeps it from appearing twice.
			if (!TaxRate.standard().equals(rate)) {
				tax.add(rate);
			}
		}
		tax.add(TaxRate.standard());
		tax.add(TaxRate.reduced());
		tax.add(TaxRate.zero());
		// Sorted by TaxRate's own ordering, then passed through ReversedList before becoming rows.
		Collections.sort(tax);
		return toTableRows(new ReversedList(tax));
	}
	
	private List toTableRows(List rates) {
		final List result = new ArrayList();
		for (final Iterator i = rates.iterator(); i.hasNext();) {
			final TaxRate taxNode = (TaxRate) i.next();
			result.add(toRow(taxNode));
		}
		return result;
	}

	private NamedEntry toRow(final TaxRate taxNode) {
		return new NamedEntry(Formats.formatRate(taxNode), "", ImageResource.TAX_CODE);
	}
	
    public TaxRate getDefaultRate() {
    	return Formats.tryParseRate(getName());
    }

	@Override
	public void setName(String name) {
		// Names set through this method are normalised before they are stored, and that stored
		// text is what getDefaultRate parses.
		super.setName(Formats.normalizeRate(name));
	}

}
