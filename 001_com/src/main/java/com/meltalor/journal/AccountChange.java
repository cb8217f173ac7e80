/*
 * Journal entry that adds an account to the ledger or removes it, holding enough data to rebuild
 * the account later. Instances come from create, which names a new account under a parent group,
 * or from createFromGroup, which snapshots an existing account with its parent, its children and,
 * for money accounts, its opening balance. performCreate resolves the parent and builds either a
 * money account or a plain account. performDelete captures a money account's sorted allocations
 * before deleting it, so a later performCreate can put them back. getLines renders the stored
 * fields for display.
 */
package com.meltalor.journal;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.invoicing.Company;
import com.meltalor.ledger2.SortedAllocations;
import com.meltalor.account.Account;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.Formatter2;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

/**
 * Records the creation or deletion of an account.
 */
public class AccountChange extends CreateOrDeleteChange {
	public static final Formatter2 CLASSIFICATION_LABEL =
		Formatter2.textLiteral("Account Classification");
	
	public static final Formatter2 NAME_LABEL = Formatter2.textLiteral("Account Name");
	
	public static final Formatter2 GROUP_UNDER_LABEL = Formatter2.textLiteral("Group Under");
	
	/**
	 * Dated formatter labelled Opening Balance; getLines passes the account type's
	 * isCreditNormal() result as the flag.
	 */
	public static Formatter2 createAccountState(boolean creditNormal) {
		return Formatter2.dated("Opening Balance", creditNormal);
	}

	/**
	 * Ledger id of the account; stays -1 for entries built by create until performCreate allocates
	 * one.
	 */
	int ledgerIndex = -1;
	
	final String accountName;
	
	/**
	 * Wraps the parent group; performCreate resolves its key against the ledger to find where the
	 * account goes.
	 */
	final AccountEntry classification;

	final Classification accountType;
	
	/**
	 * Integer ids of child accounts, looked up again by buildAccount; empty for accounts made with
	 * create.
	 */
	final List groupIds;
	
	/**
	 * Opening balance; non-null selects a money account in buildAccount and adds the Opening
	 * Balance line in getLines.
	 */
	final Amount parentRef;
	
	/**
	 * Sorted allocations of a money account, filled by performDelete and written back into
	 * transactionIndex by performCreate; null until then.
	 */
	SortedAllocations attachment;

    final String memo;
	

	/**
	 * Full-state constructor taking every field directly; attachment and parentRef may be null,
	 * and the other references are checked.
	 */
	AccountChange(final Date date, final String description, 
            final boolean created, final int ledgerIndex, final Classification accountType,
            final String accountName, final Amount parentRef,
            final AccountEntry classification, final SortedAllocations attachment,
            final String memo, final List groupIds) {
		super(date, description, created);
		
		Validate.notNull(date);
		Validate.notNull(description);
		Validate.notNull(accountName);
		Validate.notNull(classification);
        Validate.notNull(memo);
		Validate.notNull(accountType);
		Validate.notNull(groupIds);
		
		this.accountType = accountType;
        this.ledgerIndex = ledgerIndex;
		this.accountName = accountName;
		this.parentRef = parentRef;
		this.classification = classification;
        this.attachment = attachment;
		this.memo = memo;
		this.groupIds = groupIds;
	}
	
	/**
	 * Used by create: the account type comes from the parent group, child ids start empty, and
	 * ledgerIndex stays -1 for performCreate to fill.
	 */
	private AccountChange(final String accountName,
			final Account parentGroup, final Amount parentRef,
			final String memo, final String description, final Date date) {
		super(date, description, false);
		
		Validate.notNull(date);
		Validate.notNull(description);
		Validate.notNull(accountName);
		Validate.notNull(parentGroup);
        Validate.notNull(memo);
		
		this.accountName = accountName;
		this.parentRef = parentRef;
		classification = new AccountEntry(parentGroup);
		this.memo = memo;
		accountType = parentGroup.getClassification();
		groupIds = new ArrayList();
	}

	private AccountChange(final Ledger ledger, final Account group,
        final String description, final Date date) {
		super(date, description, true);
		
		Validate.notNull(date);
		Validate.notNull(description);
        Validate.notNull(group);
        Validate.notNull(ledger);
		
        // Reuses the group's current id rather than allocating a new one.
        ledgerIndex = group.getId();
		accountName = group.getName();
		final Account parent = ledger.getParent(group);
		classification = new AccountEntry(parent);
        memo = group.getDescription();
		accountType = group.getClassification();
		groupIds = new ArrayList();

		// Example: a group with children of ids 4 and 7 yields groupIds [4, 7], which buildAccount
		// looks up again by id.
		final Iterator i = group.getChildren().iterator();
		while (i.hasNext()) {
			final Account child = (Account)i.next();
			groupIds.add(new Integer(child.getId()));
		}

		// Only money accounts keep their opening balance; any other account gets null, which
		// steers buildAccount to addAccount.
		parentRef = group instanceof MoneyAccount ? 
			group.getOpeningBalance() : null;
	}

	public static AccountChange create(final String accountName,
			final Account parentGroup, final Amount parentRef,
			final String memo, final String description) {
		return new AccountChange(accountName, parentGroup, parentRef, memo,
				description, SystemClock.now());
	}

	public static AccountChange create(final String accountName,
			final Account parentGroup, final String memo,
			final String description) {
		return create(accountName, parentGroup, null, memo, description);
	}

	public static AccountChange createFromGroup(final Ledger ledger,
        final Account group, final String description) {
		return new AccountChange(ledger, group, description, SystemClock.now());
	}

	@Override
	protected Account performCreate(final Company company, final ObservableMap roster) {
		// When isNew() is true a fresh id replaces the stored one; otherwise the recorded
		// ledgerIndex is reused.
		if (isNew()) {
            ledgerIndex = company.ledger.allocateId();
		}
		
		final Ledger ledger = company.getLedger();
		final Account parent = classification.getKey().findAccount(ledger);
		final Account group = buildAccount(ledgerIndex, ledger, parent, accountName, roster);

        // Restores allocations captured by an earlier performDelete; on a first creation
        // attachment is null and nothing is stored.
        if (group instanceof MoneyAccount && attachment != null) {
            company.transactionIndex.put((MoneyAccount)group, attachment);
        }

        return group;
	}

    @Override
    protected void performDelete(final Company company, final ObservableMap roster) {
		// The allocations are read here, before deleteAccount runs, so that a later performCreate
		// can put them back.
		final Account asset = company.ledger.getAccount(ledgerIndex);

		if (asset instanceof MoneyAccount) {
			attachment = company.transactionIndex.sortedFor((MoneyAccount)asset);
		}

		final boolean deleted = isNew();
		company.ledger.deleteAccount(asset, roster, deleted);
	}

	private Account buildAccount(final int id, final Ledger ledger,
		final Account group, final String name, final ObservableMap roster) {
		if (parentRef != null) {
			return ledger.addMoneyAccount(id, name, group, parentRef, memo,
				roster);
		} else {
			// Child ids are resolved against the ledger at rebuild time, in the order they were
			// recorded.
			final List groups = new ArrayList();
			final Iterator i = groupIds.iterator();
			while (i.hasNext()) {
				final Integer accountId = (Integer)i.next();
				final Account grp = ledger.getAccount(accountId.intValue());
				groups.add(grp);
			}

			return ledger.addAccount(id, name, group, groups, memo, roster);
		}
	}

	/**
	 * Returns the name of the account this action changes.
	 */
	@Override
	protected String getSubjectDetail() {
		return accountName;
	}

	/**
	 * The subject of this action, the type of thing it changes.  
	 */
	@Override
	protected String getSubjectName() {
		return "Account";
	}

	/**
	 * Lines come in a fixed order: classification, name, parent group, the optional opening
	 * balance, then memo.
	 */
	public List getLines() {
		final List lines = new ArrayList();
		lines.add(buildEntry(CLASSIFICATION_LABEL, accountType.getName()));
		lines.add(buildEntry(NAME_LABEL, accountName));

		lines.add(buildEntry(GROUP_UNDER_LABEL, classification.getName()));

		if (parentRef != null) {
			final boolean credit = accountType.isCreditNormal();
			lines.add(buildEntry(createAccountState(credit), parentRef));
		}
		
		lines.add(buildEntry(Formatter2.numeric("Memo", true), memo));
		
		return lines;
	}
}
