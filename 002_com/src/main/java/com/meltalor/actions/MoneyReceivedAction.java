/*
 * Opens a MONEY_IN TransactionDialog against the given bank document and preselects invoice
 * payment as the payment type. When a payer was given, it fills in that payer's contact before
 * handing the dialog to the host's TransactionDialog handler. The constructor registers the dialog
 * classes, which execute relies on.
 */
package com.meltalor.actions;

import com.meltalor.a.actions.PaymentType;
import com.meltalor.a.actions.TransactionDialog;
import com.meltalor.ui.dialogs.MoneyDirection;
import com.meltalor.ui.dialogs.TransactionDialogs;
import com.meltalor.ledger.account.Account2;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;

import org.apache.commons.lang.Validate;

public class MoneyReceivedAction extends BaseAction {

	public MoneyReceivedAction(BaseDialogContext host, Document bank) {
		this("Money Received", host, null, bank);
	}

	/**
	 * A null bank is rejected with IllegalArgumentException before anything is stored; the payer
	 * may be null.
	 */
	public MoneyReceivedAction(String text, BaseDialogContext host,
			Account2 payer, Document bank) {
		super(text);
		Validate.notNull(bank);
		this.bankAccount = bank;
		this.payer = payer;
		host.registerDialogs(DialogRegistry.DIALOG_CLASSES);
		this.host = host;
	}

	@Override
	protected void execute() {
		TransactionDialog dlg = TransactionDialogs.create(host.registryFor(
				bankAccount, TransactionDialog.class),
				MoneyDirection.MONEY_IN);
		// Every received-money dialog starts with invoice payment selected, whether or not a payer
		// was given.
		dlg.getPaymentTypeField().select(PaymentType.INVOICE_PAYMENT);
		if (payer != null)
			dlg.getContactField().setValue(payer.getContact());
		host.views.getHandler(TransactionDialog.class).onResult(dlg);
	}

	@Override
	public String getLabel() {
		return "Money Received...";
	}

	@Override
	public IconKey getIcon() {
		return IconKey.MONEY_RECEIVED;
	}

	@Override
	public int getFlags() {
		return 262226;
	}

	@Override
	public boolean isCreation() {
		return true;
	}

	private final Account2 payer;
	private final Document bankAccount;
	private final BaseDialogContext host;
}
