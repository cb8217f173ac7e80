package com.meltalor.actions;

import com.meltalor.ledger.Adjustment;
import com.meltalor.ledger2.Contact;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ledger2.TaxLiabilityLine;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.IconKey;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.util.io.LineBreakConstants;

public class DeleteAction extends TransactionAction {

	public DeleteAction(LedgerModel owner, BaseDialogContext app){
		super("&Delete", owner, app);
	}
	
	@Override
	public int getFlags(){
		return 262271;
	}
	
	@Override
	public IconKey getIcon() {
		return IconKey.DELETE;
	}
	
	@Override
	public IconKey getLargeIcon() {
		return IconKey.DELETE_LARGE;
	}
	
	@Override
	public IconKey getSmallIcon() {
		return IconKey.DELETE_SMALL;
	}
	
	@Override
	public String getTooltip(){
		return "Delete the selected transaction";
	}

	protected void registerHandler(LedgerEntity event) {
		event.accept(new DeleteEventHandler(this));
	}
	
	void delete(Adjustment adjustment){
		if(!confirmDelete())
			return;
		getTaskQueue().post(new DeleteAdjustmentTask(this, adjustment));
	}
	
	void delete(ExemptItem item){
		if(!confirmDelete())
			return;
		getTaskQueue().post(new DeleteExemptItemTask(this, item));
	}
	
	void delete(Contact invoice){
		if(!getDeleter().items().canDelete(invoice)){
			context.dialogs.showError("Cannot delete an invoice with associated payments."
					+ LineBreakConstants.LINE_SEPARATOR + "To view the payments, choose menu item Edit > Show Related Transactions"
					, "Cannot Delete");
			return;
		}
		if(!confirmDelete())
			return;
		getTaskQueue().post(new DeleteInvoiceTask(this, invoice));
	}
	
	void delete(TaxLiabilityLine bill){
		if(!confirmDelete())
			return;
		getTaskQueue().post(new DeleteBillTask(this, bill));
	}
	
	private boolean confirmDelete(){
		return context.dialogs.confirm("Are you sure you want to delete the selected transaction?", "Confirm Delete");
	}
	
	void delete(CreditNoteLine payment){
		if(!confirmDelete())
			return;
		getTaskQueue().post(new DeletePaymentTask(this, payment));
	}
	
	void delete(InvoiceTransaction2 journal){
		if(!confirmDelete())
			return;
		getTaskQueue().post(new DeleteJournalTask(this, journal));
	}

	@Override
	protected void onSelected(Object event) {
		registerHandler((LedgerEntity)event);
	}
	
}
