/*
 * Holds the account assigned to each account role, checked against the role list whenever a
 * mapping is set. The constructor registers a LinkedAccountCheck rule with the ledger before the
 * first mapping is stored, and reads go through an unmodifiable view.
 */
package com.meltalor.ledger2;

import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountBook;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;

/**
 * Maps account roles to accounts.
 */
public class AccountMapping2 {

	Map mapping;

	private final com.meltalor.account.Ledger accounts;

	public AccountMapping2(final com.meltalor.account.Ledger accounts, final Map accountMapping) {
		Validate.notNull(accounts);
		this.accounts = accounts;
		this.registerListener();
		this.setMapping(accountMapping);
	}

	public void setMapping(final Map accountMapping) {
		final Set accountSet = this.accounts.copyAccounts();
		final AccountRole[] accountRoles = AccountRole.values2();
		for (int i = 0; i < accountRoles.length; i++) {
			final AccountRole role = accountRoles[i];
			// Every role except the flat-rate income one needs an account
			if (role != AccountRole.VAT_FLAT_RATE_INCOME) {
				// Each role other than the flat-rate income one must map to a non-null
				// MoneyAccount. A missing role makes Validate throw IllegalArgumentException, and
				// a value of another type throws ClassCastException.
				final MoneyAccount account = (MoneyAccount) accountMapping
						.get(role);
				Validate.notNull(account);
				accountSet.contains(account);
			}
		}
		// Because the map is copied, later changes to the caller's map do not reach this mapping.
		this.mapping = new HashMap(accountMapping);
	}

	private void registerListener() {
		this.accounts.addRule(new LinkedAccountCheck(this));
	}

	public Map getMapping() {
		return Collections.unmodifiableMap(this.mapping);
	}

	public MoneyAccount getTaxLiabilityAccount() {
		return (MoneyAccount) this.getMapping().get(
				AccountRole.TAX_LIABILITY);
	}

	public void setVatFlatRateIncomeAccount(final MoneyAccount account) {
		this.mapping.put(AccountRole.VAT_FLAT_RATE_INCOME, account);
	}
}
