/*
 * Command that opens the bank reconciliation dialog for a document session. execute asks
 * getStatement for an account to preselect. The base returns null, leaving no account preselected,
 * though an override can supply one. The controller then goes to the reconcile result callback.
 */
package com.meltalor.actions;

import com.meltalor.account.MoneyAccount;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.DialogRegistry;
import com.meltalor.ui.ImageResource;
import com.meltalor.a.actions.ReconcileController;

import org.apache.commons.lang.Validate;

public class ReconcileAction extends BaseAction {

	private BaseDialogContext app;
	private final DocumentSession source;
	
	public ReconcileAction(BaseDialogContext app, DocumentSession source){
		super("Reconcile Bank Statement...");
		Validate.notNull(app);
		// Construction fails with IllegalArgumentException unless a visitor for the PRINT option
		// is already registered in the context.
		Validate.notNull(app.printReports.get(PrintOption.PRINT));
		Validate.notNull(source);
		this.source = source;
		this.app = app;
	}
	
	@Override
	protected void execute() {
		DialogRegistry registry = app.getRegistry(source, ReconcileController.class);
		ReconcileController controller = new ReconcileController(registry, app);
		MoneyAccount account = getStatement();
		if(account != null){
			controller.getReconcileState().setAccount(account.getId());
		}
		app.results.forClass(ReconcileController.class).onResult(controller);
	}
	
	protected MoneyAccount getStatement(){
		return null;
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.RECONCILE;
	}

	@Override
	public ImageResource getSmallIcon() {
		return ImageResource.MAC_BANK;
	}

	@Override
	public String getCategory() {
		return "Reconcile";
	}
	
}
