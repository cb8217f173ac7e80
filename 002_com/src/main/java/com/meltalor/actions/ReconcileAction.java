package com.meltalor.actions;

import com.meltalor.ledger.account.Account2;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.IconKey;
import com.meltalor.a.actions.ReconcileController;

import org.apache.commons.lang.Validate;

public class ReconcileAction extends BaseAction {

	private BaseDialogContext app;
	private final Document source;
	
	public ReconcileAction(BaseDialogContext app, Document source){
		super("Reconcile Bank Statement...");
		Validate.notNull(app);
		Validate.notNull(app.printReports.get(PrintOption.PRINT));
		Validate.notNull(source);
		this.source = source;
		this.app = app;
	}
	
	@Override
	protected void execute() {
		DialogRegistry registry = app.getRegistry(source, ReconcileController.class);
		ReconcileController controller = new ReconcileController(registry, app);
		Account2 account = getStatement();
		if(account != null){
			controller.getReconcileState().setAccount(account.getId());
		}
		app.results.forClass(ReconcileController.class).onResult(controller);
	}
	
	protected Account2 getStatement(){
		return null;
	}

	@Override
	public IconKey getIcon() {
		return IconKey.RECONCILE;
	}

	@Override
	public IconKey getSmallIcon() {
		return IconKey.RECONCILE_SMALL;
	}

	@Override
	public String getCategory() {
		return "Reconcile";
	}
	
}
