/*
 * Starts reconciliation by letting the user pick an asset account and then opening a
 * ReconcileController for that account through the service binder's handler. The selector is built
 * once, in the constructor, around the shared listener set. That set fires with no payload both
 * from start and just before each controller opens. Close listeners are kept separately and fire
 * only through fireClose.
 */
package com.meltalor.a.editors;

import org.apache.commons.lang.Validate;

import com.meltalor.account.Classification;
import com.meltalor.account.MoneyAccount;
import com.meltalor.invoicing.DefaultAccount;
import com.meltalor.report.ReportConsumer;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.ui.ContextConfig;
import com.meltalor.ui.ValueField;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

/**
 * Presents the user with a selector for the account to reconcile
 */
public class ReconcileAction
{
	/**
	 * Shared with the AccountSelectionPanel, and fired empty by start and by a successful
	 * reconcile.
	 */
	private ListenerSet listeners = new ListenerSet();
	private ListenerSet closeListeners = new ListenerSet();
	private AccountSelectionPanel accountSelector;
	private final ServiceBinder app;
	private final ReportConsumer consumer;

	/**
	 * consumer must be non-null. The config is applied before the defaults are read. The default
	 * paid-from account must exist, or getName throws a NullPointerException. Its name seeds the
	 * selector's handler.
	 */
	public ReconcileAction(ServiceBinder app, ReportConsumer consumer)
	{
		Validate.notNull(consumer);
		this.consumer = consumer;
		app.registerTypes(ContextConfig.DEFAULT);
		this.app = app;
		final MoneyAccount paidFromAccount = (MoneyAccount)app.session.getDefaultAccounts().getMappings().get(DefaultAccount.DEFAULT_PAID_FROM_ACCOUNT);
		final ValueChangeHandler2 handler = new ValueChangeHandler2(this, app.session, paidFromAccount.getName(), false);
		accountSelector = new AccountSelectionPanel(handler, Classification.ASSET, listeners, app.settings, app.binder.getHandler(AccountEditModel.class));
	}

	protected void fireClose(){
		closeListeners.fireEmpty();
	}

	public AccountSelectionPanel getAccountSelector(){
		return accountSelector;
	}

	public ValueField getAccountModel()
	{
		return accountSelector.getOwner();
	}

	public void start(){
		listeners.fireEmpty();
	}

	public ListenerRegistry getListeners(){
		return listeners;
	}

	public void reconcile()
	{
		// A null record shows an error dialog whose text depends on whether any name was typed.
		MoneyAccount accountToReconcile = getAccountModel().getRecord();
		if(accountToReconcile == null)
			app.settings.showError(getUnknownAccountMessage(), "Cannot Reconcile");
		else
		{
			listeners.fireEmpty();
			// Each successful reconcile builds a fresh controller that shares the same consumer.
			ReconcileController model = new ReconcileController(accountToReconcile, app, consumer);
			app.binder.getHandler(ReconcileController.class).show(model);
		}
	}

	private String getUnknownAccountMessage()
	{
		final String text = getAccountModel().getName();
		// For example, an empty field gives "Account must be entered", while "Bank X" gives
		// "Unknown Account: Bank X".
		return (text.equals("") ? "Account must be entered" : ("Unknown Account: " + text));
	}

	public ListenerRegistry getCloseListeners(){
		return closeListeners;
	}
}
