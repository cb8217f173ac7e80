/*
 * Journal entry that flips whether one transaction is marked cleared in a money account. The
 * public constructor reads the current status and stores its opposite in cleared, so applyChange
 * sets that target value and revertChange sets the reverse. Both look up the account by key and
 * the transaction by sequence number against the company each time they run.
 */
package com.meltalor.journal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.account.AccountKey;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;

/**
 * Records the toggling of a transaction's cleared status.
 */
public class ToggleClearedChange extends UndoableEdit {
	final AccountKey transactionRef;
	/**
	 * Sequence number of the transaction, used to find it in company.register.
	 */
	final int accountId;
	/**
	 * Status the transaction has after applying; its negation is the status before.
	 */
	boolean cleared;
	final String accountLabel;
	
	/**
	 * Creates the change from the transaction's current cleared status.
	 */
	public ToggleClearedChange(final MoneyAccount account, 
            final DocumentBase attachment, final ChangeTracker index,
		final String description, final Date date) {
		super(description, date);
		
		transactionRef = new AccountKey(account);
        accountId = attachment.getSequence();
        accountLabel = attachment.getDescription();
		// Example: a transaction that is currently selected gives cleared false, so applying
		// clears the selection and reverting selects it again.
		cleared = !index.sortedFor(account).isSelected(attachment);
	}
	
	ToggleClearedChange(final AccountKey transactionRef, 
			final int accountId, final String accountLabel, 
            final boolean cleared, final String description, final Date date) {
		super(description, date);
		
		this.transactionRef = transactionRef;
		this.accountId = accountId;
        this.accountLabel = accountLabel;
		this.cleared = cleared;
	}

    @Override
    public Object applyChange(final Company company, final ObservableMap roster) {
		setCleared(company, cleared);
        return null;
    }
	
	@Override
	public void revertChange(final Company company, final ObservableMap roster) {
		setCleared(company, !cleared);
	}

	private void setCleared(final Company company, final boolean cleared) {
		final MoneyAccount account = (MoneyAccount)transactionRef.findAccount(
			company.ledger);
		final DocumentBase attachment = company.register.findById(
			accountId);
		// Throws if no transaction with that sequence number is in the register.
		Validate.notNull(attachment);
		company.transactionIndex.setSelected(account, attachment, cleared);
	}

	public List getLines() {
		final List lines = new ArrayList();
        // The old column shows the status before applying, and the new column shows the target
        // status.
        lines.add(createEntry(Formatter2.textLiteral("Transaction " + accountLabel + 
			" Cleared"), yesNo(!cleared), yesNo(cleared)));
		return lines;
	}
	
    public boolean isPosted() {
        return false;
    }

	@Override
	public String getTitle() {
		return "Toggle Cleared";
	}

	@Override
	public String getDescription() {
		return "Toggle Transaction Cleared Status";
	}

	private String yesNo(final boolean cleared) {
		return cleared ? "Yes" : "No";
	}
}
