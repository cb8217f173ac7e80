/*
 * Account listing for TransactionEditor2 that reacts when the entered name changes. It looks up a
 * cached transaction by the lower-cased name. If one is found, auto-populate is on and the line is
 * not a CIS deduction, it fills the line's item name, the category's rate text and the unit price
 * from the cached line. Otherwise it only ensures a trailing blank line and refreshes the context.
 * The rate comes from rateFor, and in tax-inclusive mode the price is turned into a gross amount.
 */
package com.meltalor.a.editors;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.meltalor.ledger2.ContactType;
import com.meltalor.invoicing.InvoiceLine;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.document.DocumentSession;
import com.meltalor.account.Amount;
import com.meltalor.ui.AbstractAccountListing;
import com.meltalor.ui.CachedTransaction;
import com.meltalor.ui.Formats;

final class TaxCodeLookup extends AbstractAccountListing {

	TaxCodeLookup(TransactionEditor2 editor, DocumentSession store) {
		super(store, "");
		this.owner = editor;
	}

	final TransactionEditor2 owner;

	protected void onRenamed(String oldName, String newName) {
		TransactionEditor2 transactionEditor2 = owner;
		boolean creditNote = transactionEditor2.context.getDocumentType().creditNote;
		// Lower-casing with Locale.ENGLISH makes the key independent of the default locale; the
		// cached keys must therefore be lower case.
		CachedTransaction r = (CachedTransaction) this.collectEntries().get(newName.toLowerCase(Locale.ENGLISH));
		if (r == null || transactionEditor2.isCisDeduction() || !transactionEditor2.context.isAutoPopulatePrices()) {
			transactionEditor2.context.ensureTrailingBlankLine();
			transactionEditor2.context.refresh();
		} else {
			// The document type's credit-note flag chooses which cached line is used.
			InvoiceLine e = r.get(creditNote);
			transactionEditor2.getCategoryField().setText(e.getItem().getName());

			Amount amt = e.getUnitPrice();
			TaxRate taxRate = rateFor(e);

			transactionEditor2.getCategory().setName(Formats.formatRate(taxRate));
			// In tax-inclusive mode, the gross price is worked out from the line's own tax amount
			// and quantity when the rate is unchanged; otherwise tax at the new rate is added to
			// the net price, so a net 100.00 with 20.00 of tax becomes 120.00.
			if (transactionEditor2.context.isTaxInclusive()) {
				if (taxRate.equals(e.getTaxRate()))
					amt = InvoiceEditor.computeLineAmount(e.getTaxAmount(), amt, e.getQuantity(), 4);
				else
					amt = amt.add(taxRate.calculate(amt, false));

			}
			// The price is formatted plainly, following the document type's net mode.
			transactionEditor2.setUnitPrice(Formats.formatMoneyPlain(amt, transactionEditor2.context.getDocumentType().isNetMode()));
		}
	}

	/**
	 * Rate for the line: zero when tax is off, otherwise the line's own rate, or the
	 * category's default rate when the line's rate is not zero, reduced or standard.
	 */
	private TaxRate rateFor(InvoiceLine e) {
		if (!this.owner.context.isTaxEnabled())
			return TaxRate.zero();

		TaxRate lineRate = e.getTaxRate();
		TaxRate defaultRate = this.owner.getCategory().getDefaultRate();
		// A category with no default rate falls back to the standard rate.
		if (defaultRate == null)
			defaultRate = TaxRate.standard();

		return isSpecialCode(lineRate) ? defaultRate : lineRate;
	}

	private boolean isSpecialCode(TaxRate rate) {
		// The list is rebuilt on every call, and contains compares rates with equals.
		List std = Arrays.asList(new TaxRate[] { TaxRate.zero(), TaxRate.reduced(), TaxRate.standard() });
		return !std.contains(rate);
	}

	protected ContactType getAccountType() {
		return this.owner.context.getContact().getContactType();
	}

}
