/*
 * Holds the state for reconciling one money account: a ledger list filtered to that account, a map
 * of actions keyed by ActionKey, and hooks into the session's preferences store. The constructor
 * wires all of these and registers a refresh listener and a reconciled-filter rule on that store.
 * Call close afterwards to remove both and to detach undo and redo from the session selection.
 * Actions are exposed read-only through getActions, and the two print actions call back into
 * createPrinter to build the report.
 */
package com.meltalor.a.editors;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

import app.calendar.CalendarDate;
import com.meltalor.account.AccountRule;
import com.meltalor.account.MoneyAccount;
import com.meltalor.actions.Action2;
import com.meltalor.actions.CopyTransactionAction;
import com.meltalor.actions.DeleteTransactionAction;
import com.meltalor.actions.EditTransactionAction;
import com.meltalor.actions.GeneralTransactionAction;
import com.meltalor.actions.MoneyPaidOutAction;
import com.meltalor.actions.MoneyReceivedAction;
import com.meltalor.actions.RedoAction;
import com.meltalor.actions.TransactionNavigator;
import com.meltalor.actions.UndoAction;
import com.meltalor.document.LedgerStore;
import com.meltalor.document.TransactionActions2;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.a.transactions.Condition;
import com.meltalor.ledger.ListUpdater;
import com.meltalor.a.transactions.Criterion;
import com.meltalor.a.transactions.TransactionFilter;
import com.meltalor.ledger.ReorderableList;
import com.meltalor.a.transactions.RowFilter;
import com.meltalor.ui.ActionKey;
import com.meltalor.ui.ContextConfig;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

/**
 * Model behind the bank statement reconciliation view of a single account
 */
public class ReconcileController
{
	final MoneyAccount account;
	final ReorderableList ledger;
	private final TransactionNavigator moveActions;
	final ListenerSet listeners = new ListenerSet();
	private final ListenerSet closeListeners = new ListenerSet();

	/**
	 * Held in a field so that close can remove the same instance the constructor added to the
	 * preference store's listeners.
	 */
	private final Listener2 statementListener = new RefreshListener(this);
	/**
	 * Added to the preference store as a rule in the constructor, and removed in close through
	 * this same reference.
	 */
	private final AccountRule accountListener = new ReconciledFilter(this);
	/**
	 * The store that both hooks are attached to. It is set near the end of the constructor, so
	 * close needs a fully constructed object.
	 */
	private LedgerStore statement;

	/**
	 * Keyed by ActionKey. It is filled only in the constructor and handed out only as an
	 * unmodifiable view.
	 */
	private Map actions = new HashMap();

	public ReconcileController(MoneyAccount account, ServiceBinder services, ReportConsumer printer)
	{
		Validate.notNull(account);
		services.registerTypes(ContextConfig.DEFAULT);
		this.account = account;
		ledger = new ReorderableList(services, services.session, true);
		// Must run after account is assigned, because the query it builds filters on account.
		initLedger();
		// The navigator wraps the ledger, so it is created only once the ledger exists.
		moveActions = new TransactionNavigator(ledger);
		actions.put(ActionKey.NEW_MONEY_OUT, new MoneyPaidOutAction("Payment", services, account));
		actions.put(ActionKey.NEW_MONEY_IN, new MoneyReceivedAction("Payment Received", services, account));
		// The deposit transfer passes this account's name as the last argument and the withdrawal
		// passes it as the one before, each leaving the other side null.
		actions.put(ActionKey.NEW_DEPOSIT_TRANSFER, new GeneralTransactionAction("Transfer", services, "Transfer", null, account.getName()));
		actions.put(ActionKey.NEW_WITHDRAWAL_TRANSFER, new GeneralTransactionAction("Transfer", services, "Transfer", account.getName(), null));
		final Map defaultAccounts = services.session.getDefaultAccounts().getMappings();
		// The paid-into, bank interest and bank fees mappings must give non-null accounts, or the
		// getName calls below throw NullPointerException.
		MoneyAccount paidIntoAccount = (MoneyAccount)defaultAccounts.get(DefaultAccount.DEFAULT_PAID_INTO_ACCOUNT);
		actions.put(ActionKey.NEW_DEPOSIT_CASH, new GeneralTransactionAction("Cash Deposit", services, "Cash Deposit", paidIntoAccount.getName(), account.getName()));
		actions.put(ActionKey.NEW_GENERAL_TRANSACTION, new GeneralTransactionAction(services));
		actions.put(ActionKey.NEW_WITHDRAWAL_CASH, new GeneralTransactionAction("Cash Withdrawal", services, "Cash Withdrawal", account.getName(), null));
		final MoneyAccount bankInterestAccount = (MoneyAccount)defaultAccounts.get(DefaultAccount.DEFAULT_BANK_INTEREST);
		actions.put(ActionKey.NEW_BANK_INTEREST, new GeneralTransactionAction("Bank Interest", services, "Bank Interest", bankInterestAccount.getName(), account.getName()));
		final MoneyAccount bankFeesAccount = (MoneyAccount)defaultAccounts.get(DefaultAccount.DEFAULT_BANK_FEES);
		actions.put(ActionKey.NEW_BANK_FEES, new GeneralTransactionAction("Bank Fees", services, "Bank Fees", account.getName(), bankFeesAccount.getName()));
		actions.put(ActionKey.EDIT, new EditTransactionAction(ledger, services));
		actions.put(ActionKey.CLONE, new CopyTransactionAction(ledger, services));
		actions.put(ActionKey.DELETE, new DeleteTransactionAction(ledger, services));
		actions.put(ActionKey.UNDO, new UndoAction(false));
		actions.put(ActionKey.REDO, new RedoAction());
		actions.put(ActionKey.MOVE_UP, moveActions.upAction);
		actions.put(ActionKey.MOVE_DOWN, moveActions.downAction);
		actions.put(ActionKey.PRINT, createPrintListAction(printer));
		actions.put(ActionKey.PRINT_PREVIEW, createPrintPreviewAction(printer, services));
		// Must follow the UNDO and REDO entries, because it reads them back from the map. Close
		// later passes null to detach them.
		updateUndoRedo(services.session.getSelection());
		statement = services.session.getPreferences();
		statement.getListeners().addListener(statementListener);
		statement.addRule(accountListener);
		ListUpdater.installBalance(ledger, closeListeners);
	}

	/**
	 * Casts the UNDO and REDO entries. Calling this before they are in the map throws
	 * NullPointerException on setSelection.
	 */
	private void updateUndoRedo(TransactionActions2 repository)
	{
		((UndoAction)actions.get(ActionKey.UNDO)).setSelection(repository);
		((RedoAction)actions.get(ActionKey.REDO)).setSelection(repository);
	}

	public ReorderableList getLedger(){
		return ledger;
	}

	/**
	 * Undoes the constructor's registrations, then fires the close listeners that were passed to
	 * ListUpdater.installBalance.
	 */
	public void close()
	{
		updateUndoRedo(null);
		statement.removeRule(accountListener);
		statement.getListeners().removeListener(statementListener);
		closeListeners.fireEmpty();
	}

	/**
	 * Sets the ledger's query to the transactions of this account
	 */
	public void initLedger()
	{
		// TransactionFilter.ALL with the full MIN_DATE to MAX_DATE span sets no date bound, and
		// the account condition picks this account's transactions.
		final RowFilter query = new RowFilter(
				TransactionFilter.ALL, CalendarDate.MIN_DATE, CalendarDate.MAX_DATE,
				new Condition(Criterion.ACCOUNT, account, false), Condition.ANY
		);
		// Keeps the ledger's selected filter, so only the query changes.
		ledger.apply(query, ledger.getSelectedItem());
	}

	public Action2 getMoveUpAction(){
		return moveActions.upAction;
	}

	public Action2 getMoveDownAction(){
		return moveActions.downAction;
	}

	/**
	 * Hands out the navigator's hideReconciledAction.
	 */
	public Action2 getMoveTopAction(){
		return moveActions.hideReconciledAction;
	}

	public String getTitle(){
		return "Reconcile Bank Statement - " + account.getName();
	}

	public ListenerRegistry getListeners(){
		return listeners;
	}

	public Action2 getCloneAction(){
		return (Action2)getActions().get(ActionKey.CLONE);
	}

	public Action2 getDeleteAction(){
		return (Action2)getActions().get(ActionKey.DELETE);
	}

	public Map getActions(){
		// A read-only view over the live map, so callers cannot add or replace actions.
		return Collections.unmodifiableMap(actions);
	}

	private Action2 createPrintPreviewAction(ReportConsumer printer, ServiceBinder services)
	{
		return new CreateCustomerTask(this, "Print Preview", services, printer);
	}

	private Action2 createPrintListAction(ReportConsumer printer){
		return new PrintTransactionsAction(this, "Print List...", printer);
	}

	/**
	 * Package-private so that the print actions created in the constructor can call it. Each call
	 * builds a new report for this controller.
	 */
	final ReportTemplate createPrinter(){
		return new BankReconciliationReport(this);
	}
}
