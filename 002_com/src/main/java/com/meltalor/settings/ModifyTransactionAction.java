/*
 * Item edit whose change step re-saves a payment-style transaction from an AccountBalance view.
 * applyChange resolves each id in the view against the edit context (liability line, contact, job,
 * accounts and items) and passes the live objects, with the view's date, reference, memo and tax,
 * to the payment saver.
 */
package com.meltalor.settings;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.Job;
import com.meltalor.ledger2.TaxCalculation;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.transaction.view.AccountBalance;
import com.meltalor.util.Session;

import java.util.Date;
import java.util.List;

public class ModifyTransactionAction extends ItemEdit {
	public ModifyTransactionAction(TaxLiabilityLine liability,
			Contact2 contact, String reference, a.a.a.b date, String description,
			Job job, Account2 account, Account2 otherAccount,
			List transfers, TaxCalculation tax, String memo, Date timeStamp) {
		// Passes null in the slot between transfers and tax.
		super(liability, contact, reference, date, description, job,
		account, otherAccount, transfers, null, tax, memo, timeStamp);
	}

	@Override
	protected void applyChange(EditContext editContext, Session session, AccountBalance view) {
        // Lookups happen at apply time, so the view only needs to hold ids, not live objects.
        TaxLiabilityLine savedLiability = (TaxLiabilityLine) editContext.getTransactions().findById(view.liabilityId);
        Contact2 contact = editContext.getContactBook().findContact(view.contactId);
        AccountBook book = editContext.getAccountBook();
        Job job = view.findJob(editContext.jobs);
        editContext.getPaymentSaver().saveTransaction(savedLiability, contact, view.date, view.reference, view.memo, job, 
				view.findAccount(book), view.findOtherAccount(book), view.findItems(editContext.getTransactions()), view.tax, session);	
	}
	/**
	 * Rebuilds the action from stored old and new views, references and contact types rather than
	 * from live ledger objects.
	 */
	ModifyTransactionAction(Date date, String memo, AccountBalance oldView, AccountBalance newView, String oldRef, ContactType oldType, String newRef, ContactType newType, String oldLiabilityRef, String newLiabilityRef, List oldAmounts, List newAmounts, NumberSequences numbering) {
		super(date, memo, oldView, newView, oldRef, oldType, newRef, newType, oldLiabilityRef, newLiabilityRef, oldAmounts, newAmounts, numbering);
	}
}
