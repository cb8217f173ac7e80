package com.meltalor.settings;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.ledger2.UndoableJournal;
import com.meltalor.ledger.view.FieldChange;
import com.meltalor.transaction.view.LabelFactory;
import com.meltalor.ledger.view.SavedJournalEntry;
import com.meltalor.util.SystemClock;
import com.meltalor.util.ObservableMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Starts a new financial year, or with removal set reverts to the previous one.
 */
public class FinancialYearStart extends BaseTransaction {

	/**
	 * For a new year, oldAccount is the given value and newAccount is the ledger's current basis.
	 */
	private FinancialYearStart(app.calendar.CalendarDate account,
			TransactionRegister ledger, String description, Date date) {
		super(date, description, false);
		this.oldAccount = account;
		this.newAccount = ledger.getBasis();
	}

	private FinancialYearStart(UndoableJournal undoItems, TransactionRegister ledger,
			String description, Date date) {
		// For a revert, oldAccount is the current basis and newAccount is the top entry of the
		// undo journal.
		super(date, description, true);
		this.oldAccount = ledger.getBasis();
		this.newAccount = undoItems.peekUndoEntry();
	}
	
	final app.calendar.CalendarDate oldAccount;
	SavedJournalEntry financialYear = null;
	boolean reverted = false;
	app.calendar.CalendarDate newAccount;

	public static FinancialYearStart forAccount(app.calendar.CalendarDate account,
			TransactionRegister ledger, String description) {
		return new FinancialYearStart(account, ledger,
				description, SystemClock.now());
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
			UndoableJournal undoItems, TransactionRegister ledger, String description) {
		return new FinancialYearStart(undoItems,
				ledger, description, SystemClock.now());
	}

	@Override
	protected void applyTo(Company ledger, ObservableMap session) {
		boolean add = isFirstRun();
		// The undone entry is saved and reverted is set, so saveRecord reposts it instead of
		// posting a fresh year.
		YearEndAdjustment entry = ledger.financialYears.undo(session, add);
		financialYear = entry == null ? null :
			new SavedJournalEntry(entry);
		reverted = true;
	}

	@Override
	protected YearEndAdjustment saveRecord(Company ledger, ObservableMap session) {
		if (reverted) {
			YearEndAdjustment entry = financialYear == null ? null :
				financialYear.restore(ledger.journal);
			// An id is allocated only on the first run and only when a saved entry exists.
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
		// Warns only on the first run of a revert that found no journal entry.
		return reverted && isFirstRun() && financialYear == null;
	}

	public List getFields() {
		List fields = new ArrayList();
		fields.add(new FieldChange(LabelFactory.dateLabel(
				"Financial Year Start Date"),
				firstAccount(), secondAccount()));
		return fields;
	}

	/**
	 * For a revert the two values are swapped, so the field change always shows them in the order
	 * this edit moves.
	 */
	private app.calendar.CalendarDate secondAccount() {
		return removal ? newAccount : oldAccount;
	}

	private app.calendar.CalendarDate firstAccount() {
		return removal ? oldAccount : newAccount;
	}

	/**
	 * Restores a stored edit along with its saved journal entry and reverted state.
	 */
	FinancialYearStart(Date enteredDate, String editedDescription, boolean removal,
			SavedJournalEntry financialYear, boolean reverted,
			app.calendar.CalendarDate oldAccount, app.calendar.CalendarDate newAccount) {
		super(enteredDate, editedDescription, removal);
		this.financialYear = financialYear;
		this.reverted = reverted;
		this.oldAccount = oldAccount;
		this.newAccount = newAccount;
	}

}
