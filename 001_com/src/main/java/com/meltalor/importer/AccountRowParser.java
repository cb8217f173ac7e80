package com.meltalor.importer;

import com.meltalor.importexport.ImportHelper;
import com.meltalor.account.Account;
import com.meltalor.account.Amount;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionDocument;
import com.meltalor.journal.AccountChange;
import com.meltalor.journal.AccountEntry;

import java.math.BigDecimal;

/**
 * Code to import a single {@code Account} or {@code Account Group} row and
 * return either an {@link AccountEntry} or {@link AccountChange} to execute.
 */
public class AccountRowParser extends ImportHelper {

	/**
	 * Column 0 decides between account and group, and a name match means an update. The root check
	 * comes before the Group Under check because a root has no parent.
	 */
	public static TransactionDocument parseAccount(String[] values, String[] names, Company company) throws ImportException {
		String name = (String) parseValue(names, values, "Name", true, ValueParser.TEXT);
		String description = findValue(names, values, "Notes");
		String groupName = findValue(names, values, "Group Under");
		// Case is ignored, as the dispatcher ignores it.
		boolean isAccountGroup = values[0].equalsIgnoreCase("Account Group");

		Ledger ledger = company.ledger;
		Account account = ledger.findAccountByName(name, null);
		boolean update = account != null;

		if (update && ledger.isRoot(account)) {
			// root accounts cannot be moved - only renamed and documented
			return AccountEntry.create(ledger, account, name, null, description, "");
		}
		if (groupName.equals("")) {
			missingField("Group Under");
		}

		Account parent = ledger.findAccountByName(groupName);
		// Rejects a missing group and any subclass such as MoneyAccount; only the exact Account
		// class counts.
		if (isNotPlainGroup(parent)) {
			// the parent must be an existing plain account group
			invalidValue("Group Under", groupName);
		}

		if (!update) {
			// create a new account or account group
			if (isAccountGroup) {
				return AccountChange.create(name, parent, description, "");
			}
			Amount openingBalance = parseOpeningBalance(names, values, parent);
			return AccountChange.create(name, parent, openingBalance, description, "");
		}
		// On update the new parent must have the same classification as the current one.
		ensureMatchingType(parent, ledger.getParent(account));

		if (isAccountGroup) {
			// updating an existing account group
			ensureNotOwnParent(account, parent);
			ensureStaysGroup(account);
			return AccountEntry.create(ledger, account, name, parent, description, "");
		}
		Amount openingBalance = parseOpeningBalance(names, values, parent);
		// The balancing and current earnings accounts keep their balance; other accounts may take
		// a new one.
		ensureOpeningBalanceUnchanged(ledger.getBalancingAccount(), account, openingBalance, "balancing account");
		ensureOpeningBalanceUnchanged(ledger.getCurrentEarningsAccount(), account, openingBalance, "current earnings account");
		ensureStaysAccount(account);

		return AccountEntry.create(ledger, (MoneyAccount)account, name, parent, openingBalance, description, "");
	}


	/** Checks this is not an account group being changed to an account. */
	private static void ensureStaysAccount(Account account) throws ImportException {
		if (!(account instanceof MoneyAccount)) {
			throw new ImportException("Cannot change an Account Group to an Account");
		}
	}


	/** Checks this is not an account being changed to an account group. */
	private static void ensureStaysGroup(Account account) throws ImportException {
		if (account instanceof MoneyAccount) {
			throw new ImportException("Cannot change an Account to an Account Group");
		}
	}


	/** Checks the account is under the same type as it is already under. */
	private static void ensureMatchingType(Account newParent, Account currentParent) throws ImportException {
		if (hasDifferentType(currentParent, newParent)) {
			String typeName = currentParent.getClassification().getName();
			throw new ImportException("Account must be grouped under type " + typeName);
		}
	}


	/** Checks this account has not been set as its own parent. */
	private static void ensureNotOwnParent(Account account, Account newParent) throws ImportException {
		if (newParent == account) {
			throw new ImportException("Account cannot be its own parent");
		}
	}


	/** Checks the opening balance of a fixed account like the Balancing Account
	 * or Current Earnings account is not changed. */
	private static void ensureOpeningBalanceUnchanged(MoneyAccount specialAccount, Account account, Amount newBalance, String specialAccountName) throws ImportException {
		if (openingBalanceChanged(specialAccount, account, newBalance)) {
			throw new ImportException("Cannot change opening balance of " + specialAccountName);
		}
	}


	/**
	 * The sign comes from the parent, so the same text gives a debit under one type and a credit
	 * under another.
	 */
	private static Amount parseOpeningBalance(String[] names, String[] values, Account parent) throws ImportException {
		// use parent account classification to establish debit/credit
		boolean debit = parent.getClassification().isCreditNormal();

		BigDecimal value = (BigDecimal) parseValue(names, values, "Opening Balance", true, ValueParser.DECIMAL);
		return new Amount(value, debit);
	}


	private static boolean hasDifferentType(Account a, Account b) {
		return a.getClassification() != b.getClassification();
	}


	private static boolean openingBalanceChanged(MoneyAccount specialAccount, Account account, Amount amount) {
		// True only when the account is the special one and its amount differs.
		return specialAccount == account && !amount.equals(account.getOpeningBalance());
	}


	private static boolean isNotPlainGroup(Account account) {
		return account == null || account.getClass() != Account.class;
	}
}
