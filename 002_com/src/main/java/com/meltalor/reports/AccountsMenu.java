package com.meltalor.reports;

import com.meltalor.ledger.account.Account;
import com.meltalor.ledger.account.Account2;
import com.meltalor.ledger.account.AccountType;
import com.meltalor.ui.AccountTreeModel;
import com.meltalor.ui.ActionCommand;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.Prompter;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.BaseAction;
import com.meltalor.ui.forms.AccountForm;
import com.meltalor.a.report.BaseReport;
import com.meltalor.util.EventSource;

import org.apache.commons.lang.Validate;

public class AccountsMenu extends Panel {

  final AccountTreeModel accounts;

  /**
   * The action commands are registered in this order, and the balance report is added after all of
   * them.
   */
  public AccountsMenu(AccountTreeModel accounts, ValidatedSetup setup) {
    super(setup, "Accounts", IconKey.ACCOUNTS);
    Validate.notNull(accounts);
    Validate.notNull(setup);
    this.accounts = accounts;
    addAction(ActionCommand.NEW_ACCOUNT, createNewAccountGroupAction());
    addAction(ActionCommand.NEW_DETAILED_ACCOUNT, createNewAccountAction());
    addAction(ActionCommand.SHOW_RELATED, createActivityAction());
    addAction(ActionCommand.EDIT, createEditAction());
    addAction(ActionCommand.DELETE, createDeleteAction(setup.prompter));
    addReport(accounts.getService(), createBalanceReport());
  }

  private BaseReport createBalanceReport() {
    return new AccountBalanceReport(this);
  }

  private BaseAction createActivityAction() {
    return new DeleteEntityAction(this, "&Account Activity", accounts.getTreeChanged());
  }

  private BaseAction createNewAccountAction() {
    return new NewAccountAction(this, "Account");
  }

  private BaseAction createNewAccountGroupAction() {
    return new ViewAccountActivityAction(this, "Account Group");
  }

  private BaseAction createDeleteAction(Prompter prompter) {
    // Delete and edit take the tree-changed event, so they follow structural changes to the
    // account tree.
    return new DeleteAccountAction(this, "&Delete", accounts.getTreeChanged(), prompter);
  }

  private BaseAction createEditAction() {
    return new EditAccountAction(this, "&Edit Selected Account...", accounts.getTreeChanged());
  }

  /**
   * Both builders take the selected account, or the default asset account when nothing is
   * selected.
   */
  final AccountForm buildAccountForm() {
    return AccountForm.of(getDialogRegistry(), getAccountOrDefault());
  }

  final AccountForm buildAccountFormWithText() {
    return AccountForm.of(getDialogRegistry(), getAccountOrDefault(), "");
  }

  /**
   * With no selection this falls back to the provider's default ASSET account. An Account2 is
   * passed through the provider's resolve before use. Any other account is returned unchanged.
   */
  private Account getAccountOrDefault() {
    Account account = accounts.getSelectedAccount();
    if (account == null) {
      return accounts.getProvider().defaultAccount(AccountType.ASSET);
    }
    if (account instanceof Account2) {
      return accounts.getProvider().resolve(account);
    }
    return account;
  }

  public AccountTreeModel getAccounts() {
    return accounts;
  }

  @Override
  public String getTitle() {
    // The choice pattern picks the wording by count, for example 0 gives "0 Accounts", 1 gives "1
    // Account" and 7 gives "7 Accounts".
    return formatCount(accounts.countNodes(), "{0,choice,0#0 Accounts|1#1 Account|1<{0} Accounts}");
  }

  /**
   * The panel refreshes when the account selection changes, not only when the tree changes.
   */
  @Override
  public EventSource createModel() {
    return accounts.getSelectionChanged();
  }

  /**
   * The dialog registry is looked up by the accounts' service, the same key the balance report
   * uses.
   */
  final DialogRegistry getDialogRegistry() {
    return app.lookup(accounts.getService(), AccountForm.class);
  }
}
