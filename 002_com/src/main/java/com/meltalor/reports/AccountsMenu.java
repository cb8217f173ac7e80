/*
 * Builds the Accounts panel over an account tree model: the constructor registers the new-account,
 * new-group, activity, edit and delete actions under their action keys and adds a balance report
 * for the model's ledger. The new-group and new-account editors share one rule for choosing a
 * parent from the current selection, and the panel's title and change events both come from the
 * same tree model.
 */
package com.meltalor.reports;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Classification;
import com.meltalor.ui.AccountTreeModel;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ContextConfig;
import com.meltalor.a.editors.AccountEditModel;
import com.meltalor.ui.ImageResource;
import com.meltalor.ui.AccessControl;
import com.meltalor.actions.Action2;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.report.ReportTemplate;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

public class AccountsMenu extends AbstractPanel {

  final AccountTreeModel ledgerContext;
  final ServiceBinder services;

  /**
   * Both arguments are checked for null, and ledgerContext must be assigned before the putAction
   * calls, because the create methods read it to get the change notifier.
   */
  public AccountsMenu(AccountTreeModel accounts, ContextConfig setup) {
    super(setup, "Accounts", ImageResource.ACCOUNTS);
    Validate.notNull(accounts);
    Validate.notNull(setup);
    this.ledgerContext = accounts;
    this.services = setup.createContext(accounts.getLedger());
    putAction(ActionKey.NEW_ACCOUNT, createNewAccountGroupAction());
    putAction(ActionKey.NEW_DETAILED_ACCOUNT, createNewAccountAction());
    putAction(ActionKey.SHOW_RELATED, createActivityAction());
    putAction(ActionKey.EDIT, createEditAction());
    putAction(ActionKey.DELETE, createDeleteAction(setup.dialogs));
    addReportAction(accounts.getLedger(), createBalanceReport());
  }

  private ReportTemplate createBalanceReport() {
    return new BalanceLoader(this);
  }

  private Action2 createActivityAction() {
    return new ViewAccountAction(this, "&Account Activity", ledgerContext.getChangeNotifier());
  }

  private Action2 createNewAccountAction() {
    return new NewAccountAction(this, "Account");
  }

  private Action2 createNewAccountGroupAction() {
    return new ViewAccountActivityAction(this, "Account Group");
  }

  private Action2 createDeleteAction(AccessControl prompter) {
    return new DeleteAccountAction(this, "&Delete", ledgerContext.getChangeNotifier(), prompter);
  }

  private Action2 createEditAction() {
    return new EditAction(this, "&Edit Selected Account...", ledgerContext.getChangeNotifier());
  }

  /**
   * The group and account editors both start with an empty name under the parent chosen by
   * getAccountOrDefault.
   */
  final AccountEditModel newGroupModel() {
    return AccountEditModel.newGroupNamed(ledgerContext.getLedgerData(), getAccountOrDefault(), "");
  }

  final AccountEditModel newAccountModel() {
    return AccountEditModel.newAccountNamed(ledgerContext.getLedgerData(), getAccountOrDefault(), "");
  }

  /**
   * Picks a parent for a new entry: with nothing selected, the asset root; with a MoneyAccount
   * selected, that account's parent, so the new entry becomes its sibling; otherwise the selected
   * account itself.
   */
  private Account getAccountOrDefault() {
    Account account = ledgerContext.getSelectedAccount();
    if (account == null) {
      return ledgerContext.getLedgerData().getRoot(Classification.ASSET);
    }
    if (account instanceof MoneyAccount) {
      return ledgerContext.getLedgerData().getParent(account);
    }
    return account;
  }

  public AccountTreeModel getAccounts() {
    return ledgerContext;
  }

  @Override
  public String getTitle() {
    // The choice pattern gives singular or plural text from the item count, e.g. 0 gives "0
    // Accounts", 1 gives "1 Account" and 7 gives "7 Accounts".
    return formatMessage(ledgerContext.countItems(), "{0,choice,0#0 Accounts|1#1 Account|1<{0} Accounts}");
  }

  @Override
  public ListenerRegistry getChangeEvents() {
    return ledgerContext.getChangeNotifier();
  }
}
