/*
 * Creation action that opens a blank money-out TransactionDialog for one bank account document,
 * optionally prefilled with a payee's contact. The constructor registers the dialog classes with
 * the host, so that execute can later get a registry and a view handler for TransactionDialog.
 */
package com.meltalor.actions;

import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.ui.dialogs.MoneyDirection;
import com.meltalor.ui.dialogs.TransactionDialogs;
import com.meltalor.ledger.account.Account2;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;

import org.apache.commons.lang.Validate;

public class MoneyPaidOutAction extends BaseAction {

	public MoneyPaidOutAction(BaseDialogContext host, Document bank) {
		this("Money Paid Out", host, null, bank);
	}

	/**
	 * The bank must not be null, or Validate throws IllegalArgumentException before any field is
	 * set. The payee may be null, in which case the contact field is left empty.
	 */
	public MoneyPaidOutAction(String text, BaseDialogContext host,
			Account2 payee, Document bank) {
		super(text);
		Validate.notNull(bank);
		this.bankAccount = bank;
		this.payer = payee;
		host.registerDialogs(DialogRegistry.DIALOG_CLASSES);
		this.host = host;
	}

	@Override
	protected void execute() {
		TransactionDialog dlg = TransactionDialogs.create(host.registryFor(
				bankAccount, TransactionDialog.class),
				MoneyDirection.MONEY_OUT);
		// Set only when a payee was supplied; the two-argument constructor passes null.
		if (payer != null)
			dlg.getContactField().setValue(payer.getContact());
		host.views.getHandler(TransactionDialog.class).onResult(dlg);
	}

	@Override
	public String getLabel() {
		return "Money Paid Out...";
	}

	@Override
	public IconKey getIcon() {
		return IconKey.MONEY_PAID_OUT;
	}

	@Override
	public int getFlags() {
		return 262223;
	}

	@Override
	public boolean isCreation() {
		return true;
	}

	private final Account2 payer;
	private final Document bankAccount;
	private final BaseDialogContext host;
}
