/*
 * Row for one document in an account register. It holds a given amount for the balance column and
 * sums the document's postings to the account for the two side columns. getText maps ID_SHORT to
 * the description, DATE_SHORT to the formatted date, MEMO to the document number, DEBIT_SHORT to
 * the credit-side text, CREDIT_SHORT to the debit-side text and BALANCE to the formatted held
 * amount.
 */
package com.meltalor.a.transactions;

import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Posting;
import com.meltalor.account.Amount;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.LedgerFacade;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;

/**
 * Register row showing a document's postings to one account.
 *
 */
public final class RegisterRow extends ColumnSource {

	private final Amount account;
	private final MoneyAccount accountRef;
	private final LedgerFacade matcher;

	public RegisterRow(DocumentBase transaction, Amount account,
			MoneyAccount accountRef, LedgerFacade matcher) {
		super(false, transaction);
		// accountRef and matcher must be non-null. The held amount may be null, and then it shows
		// as blank.
		Validate.notNull(accountRef);
		Validate.notNull(matcher);
		this.matcher = matcher;
		this.accountRef = accountRef;
		this.account = account;
	}

	@Override
	public String getText(ColumnSpec col) {
		if (col == ColumnSpec.ID_SHORT) {
			return getNumber();
		} else if (col == ColumnSpec.DATE_SHORT) {
			return getAmountText();
		} else if (col == ColumnSpec.MEMO) {
			return getDate();
		} else if (col == ColumnSpec.DEBIT_SHORT) {
			return getCreditText();
		} else if (col == ColumnSpec.CREDIT_SHORT) {
			return getDebitText();
		} else if (col == ColumnSpec.BALANCE) {
			return getMemo();
		} else {
			// Any other column throws IllegalArgumentException.
			throw new IllegalArgumentException("Unexpected column: " + col);
		}
	}

	public String getMemo() {
		return formatAmount(accountRef, account);
	}

	public String getDebitText() {
		return sideText(document, accountRef, true);
	}

	public String getCreditText() {
		return sideText(document, accountRef, false);
	}

	public String getDate() {
		return document.getNumber();
	}

	public String getAmountText() {
		return Formats.formatDate(document.getDate());
	}

	public String getNumber() {
		return document.getDescription();
	}

	public ImageResource getTransaction() {
		return resourceFor(document);
	}

	private String formatAmount(MoneyAccount ref, Amount amount) {
		if (amount == null)
			return "";
		// Formatted using the account's credit-normal flag, not the amount's sign.
		return Formats.formatMoney(amount, ref.getClassification().isCreditNormal());
	}

	private String sideText(DocumentBase doc, MoneyAccount accountRef,
			boolean debit) {
		Amount amount = amountFor(doc, accountRef);
		// The debit side shows non-negative totals and the credit side negative ones. A net of +50
		// appears only in getDebitText and -50 only in getCreditText, and the other side is blank.
		if(debit == amount.isNonNegative()) {
			return Formats.formatMoney(amount, amount.isNonNegative());
		} else {
			return "";
		}
	}

	private Amount amountFor(DocumentBase doc, MoneyAccount accountRef) {
		Amount ret = Amount.ZERO;
		for(Posting posting : (List<Posting>) doc.getLines()) {
			// Accounts are compared by identity and every matching posting is summed. A document
			// with no posting to the account gives Amount.ZERO.
			if(posting.getAccount() == accountRef) {
				ret = ret.add(posting.getAmount());
			}
		}
		return ret;
	}

	@Override
	public boolean isHeader() {
		return false;
	}

	public boolean matchesRow() {
		// Asks the facade whether this account and document qualify; RegisterModel.canApply relies
		// on this.
		return matcher.isApplicable(accountRef, getDocument());
	}
}
