/*
 * Captures a pending account rename so it can run later as a source: get renames the owner's
 * account with the stored name, account and description, then returns that account.
 */
package com.meltalor.ui.actions;

import com.meltalor.account.Account;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.SourceProvider;

class DeferredAllocationTask implements SourceProvider
{
  final AccountListService accounts;
  final String name;
  final Account account;
  final String description;
  final EditAccountGroupAction owner;

  DeferredAllocationTask(EditAccountGroupAction owner, AccountListService accounts,
                         String name, Account account,
                         String description)
  {
    this.owner = owner;
    this.accounts = accounts;
    this.name = name;
    this.account = account;
    this.description = description;
  }

  public Account get()
  {
    // owner.account is read when get runs, not when the task was built.
    accounts.renameAccount(owner.account, name, account, description);
    return owner.account;
  }
}
