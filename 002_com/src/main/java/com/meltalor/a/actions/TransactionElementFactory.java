/*
 * Wraps an InvoiceTransaction2 with its items and a date so the base factory can turn it into a
 * posting document. createPosting assembles the posting from the transaction's fields plus an
 * account and VAT treatment resolved through the view context, while matches and appliesTo let
 * callers test another document or a tax rate against the wrapped transaction.
 */
package com.meltalor.a.actions;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import app.calendar.CalendarDate;

import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger.InvoiceLine;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Amount;
import com.meltalor.ledger.posting.PostingFactory;
import com.meltalor.ledger.view.ViewContext;
import com.meltalor.ui.ImageResource;

final class TransactionElementFactory extends BaseTransactionFactory {
	final InvoiceTransaction2 transaction;
	final List items;
	final CalendarDate dueDate;

	TransactionElementFactory(DocumentBase start, CalendarDate when, ImageResource icon, Contact2 contact, Amount amount, InvoiceTransaction2 transaction, List items, CalendarDate paidDate) {
		super(start, when, icon, contact, amount);
		this.transaction = transaction;
		this.items = items;
		dueDate = paidDate;
	}

	public TransactionDocument createPosting(ViewContext context) {
		// The description text is looked up under MONEY_OUT when the transaction has tax and under
		// MONEY_IN otherwise.
		String description = context.getStrings().get(transaction.hasTax() ? TransactionType.MONEY_OUT : TransactionType.MONEY_IN);
		MoneyAccount pending = accountFor(context);
		VatTreatment vat = vatFor(transaction.getVatTreatment(), context);
		return PostingFactory.create(items, dueDate, transaction.getDate(), description, transaction.getContact(), transaction.getContact().getPhone(), transaction.getLastLineAccount(), transaction.getAccount(), vat, pending, transaction.getAttachment(), transaction.getLineItems(), "");
	}
	
	/**
	 * Another document matches only if it is an InvoiceTransaction2 with the very same contact
	 * object, the same hasTax flag and an equal attachment; this transaction's attachment must be
	 * non-null for the equals call.
	 */
	public boolean matches(DocumentBase start) {
		if(!(start instanceof InvoiceTransaction2)) {
			return false;
		}
		InvoiceTransaction2 other = (InvoiceTransaction2) start;
		if(transaction.getContact() != other.getContact()) {
			return false;
		}
		if(transaction.hasTax() != other.hasTax()) {
			return false;
		}
		if(!transaction.getAttachment().equals(other.getAttachment())) {
			return false;
		}
		return true;
	}

	/**
	 * True as soon as any line of getLines2 carries a tax rate equal to the given one; an empty
	 * line list gives false.
	 */
	public boolean appliesTo(TaxRate rate) {
		Validate.notNull(rate);
		for(Iterator iter = transaction.getLines2().iterator(); iter.hasNext(); ) {
			InvoiceLine line = (InvoiceLine) iter.next();
			if(rate.equals(line.getTaxRate())) {
				return true;
			}
		}
		return false;
	}
}
