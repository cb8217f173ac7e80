/*
 * Home panel for a session document: it adds the invoice, money-in, money-out, reconcile and VAT
 * return actions and turns every ledger event into an update signal. The constructor registers a
 * BusinessChangeListener on the session's ledger, which fires the updates dispatcher that
 * getUpdates exposes, so listeners learn of ledger changes without watching the ledger.
 */
package com.meltalor.reports;

import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ActionCommand;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.MoneyPaidOutAction;
import com.meltalor.actions.MoneyReceivedAction;
import com.meltalor.actions.NewTransactionAction;
import com.meltalor.actions.PrepareVatReturnAction;
import com.meltalor.actions.ReconcileAction;
import com.meltalor.a.editors.DocumentType;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;

import org.apache.commons.lang.Validate;

public class HomeMenu extends Panel {

  private final Document session;

  /**
   * Package-visible so BusinessChangeListener can fire it.
   */
  final EventDispatcher updates = new EventDispatcher();

  public HomeMenu(Document session, ValidatedSetup setup) {
    super(setup, "Home", IconKey.HOME);
    Validate.notNull(session);
    this.session = session;
    this.session.getLedger().addListener(new BusinessChangeListener(this));
    addAction(ActionCommand.NEW_INVOICE, new NewTransactionAction(setup, session, DocumentType.SALES_INVOICE));
    addAction(ActionCommand.NEW_MONEY_IN, new MoneyReceivedAction(setup, session));
    addAction(ActionCommand.NEW_MONEY_OUT, new MoneyPaidOutAction(setup, session));
    addAction(ActionCommand.RECONCILE, new ReconcileAction(setup, session));
    addAction(ActionCommand.NEW_VAT_RETURN, new PrepareVatReturnAction(setup, session));
  }

  @Override
  public String getTitle() {
    return "";
  }

  @Override
  public EventSource createModel() {
    // Each call returns a new dispatcher, separate from updates, so ledger events do not reach it.
    return new EventDispatcher();
  }

  public String getCompanyName() {
    return session.getCompany().getName();
  }

  public EventSource getUpdates() {
    return updates;
  }
}
