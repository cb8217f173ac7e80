/*
 * Runnable that wraps one account deletion, so that DeleteAccountAction can queue it after its
 * checks pass.
 */
package com.meltalor.reports;

import com.meltalor.account.Account;
import com.meltalor.transaction.view.AccountListService;

class AccountDeleteTask implements Runnable {
			@Override
			public void run() {
				// The account and the service are fixed at construction, so run deletes exactly
				// that account.
				contact.deleteAccount(account);
			}

			final Account account;
			final AccountListService contact;
			final DeleteAccountAction owner;

			AccountDeleteTask( final DeleteAccountAction owner, final AccountListService contact, final Account account ) {
				this.owner = owner;
				this.contact = contact;
				this.account = account;
            }
        }
