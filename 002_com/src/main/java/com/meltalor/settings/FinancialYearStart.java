/*
 * Changes or reverts the ledger's financial year basis as an undoable edit. forAccount builds a
 * forward change from the given value to the current basis. forJournal builds a removal whose new
 * value is the latest undo entry. applyTo undoes the current financial year and keeps a copy of
 * the journal entry it returns. saveRecord then posts oldAccount, together with that restored
 * entry when applyTo has run, or on its own otherwise.
 */
package com.meltalor.settings;

import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.Ledger;
import com.meltalor.ledger2.UndoableJournal;
import com.meltalor.ledger.view.FieldChange;
import com.meltalor.transaction.view.LabelFactory;
import com.meltalor.ledger.view.SavedJournalEntry;
import com.meltalor.util.Clock;
import com.meltalor.util.Session;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinancialYearStart extends BaseTransaction {

	private FinancialYearStart(a.a.a.b account,
			Ledger ledger, String description, Date date) {
		super(date, description, false);
		this.oldAccount = account;
		this.newAccount = ledger.getBasis();
	}

	private FinancialYearStart(UndoableJournal undoItems, Ledger ledger,
			String description, Date date) {
		super(date, description, true);
		this.oldAccount = ledger.getBasis();
		this.newAccount = undoItems.peekUndoEntry();
	}
	
	final a.a.a.b oldAccount;
	SavedJournalEntry financialYear = null;
	/**
	 * Set only by applyTo; saveRecord uses it to choose between posting with the saved entry and a
	 * plain post.
	 */
	boolean reverted = false;
	a.a.a.b newAccount;

	public static FinancialYearStart forAccount(a.a.a.b account,
			Ledger ledger, String description) {
		return new FinancialYearStart(account, ledger,
				description, Clock.now());
	}

	@Override
	public String getDescription() {
		return removal ? "Revert to Previous Year" :
			"Start New Financial Year";
	}

	@Override
	public String getEditedDescription() {
		return removal ? "Reverted to Previous Year" :
			"Started New Financial Year";
	}

	public static FinancialYearStart forJournal(
			UndoableJournal undoItems, Ledger ledger, String description) {
		return new FinancialYearStart(undoItems,
				ledger, description, Clock.now());
	}

	@Override
	protected void applyTo(EditContext ledger, Session session) {
		boolean add = isFirstRun();
		JournalEntry entry = ledger.financialYears.undo(session, add);
		// Wrapping the entry in a SavedJournalEntry lets saveRecord restore it later against
		// ledger.journal; no entry leaves this null.
		financialYear = entry == null ? null :
			new SavedJournalEntry(entry);
		reverted = true;
	}

	@Override
	protected JournalEntry saveRecord(EditContext ledger, Session session) {
		if (reverted) {
			JournalEntry entry = financialYear == null ? null :
				financialYear.restore(ledger.journal);
			// An id is allocated only on the first run and only when an entry was restored; the
			// returned value is discarded.
			if (isFirstRun() && entry != null) {
				ledger.entities.allocateId();
			}
			ledger.financialYears.postWithEntry(oldAccount,
					entry, session);
		} else {
			ledger.financialYears.post(oldAccount, session);
		}
		return null;
	}

	public boolean hasWarning() {
		// True only when the first run of applyTo found no journal entry to keep.
		return reverted && isFirstRun() && financialYear == null;
	}

	public List getFields() {
		List fields = new ArrayList();
		// The two values swap with removal: a forward change shows newAccount then oldAccount, a
		// removal shows oldAccount then newAccount.
		fields.add(new FieldChange(LabelFactory.dateLabel(
				"Financial Year Start Date"),
				firstAccount(), secondAccount()));
		return fields;
	}

	private a.a.a.b secondAccount() {
		return removal ? newAccount : oldAccount;
	}

	private a.a.a.b firstAccount() {
		return removal ? oldAccount : newAccount;
	}

	FinancialYearStart(Date enteredDate, String editedDescription, boolean removal,
			SavedJournalEntry financialYear, boolean reverted,
			a.a.a.b oldAccount, a.a.a.b newAccount) {
		super(enteredDate, editedDescription, removal);
		this.financialYear = financialYear;
		this.reverted = reverted;
		this.oldAccount = oldAccount;
		this.newAccount = newAccount;
	}

}
