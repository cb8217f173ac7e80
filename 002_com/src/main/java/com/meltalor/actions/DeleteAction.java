/*
 * Delete command for the selected transaction. A selection event sends the DocumentBase through a
 * DeleteEventHandler visitor, which calls the delete overload for its concrete type. Each overload
 * asks the user to confirm and then posts a task that performs the deletion later on the task
 * queue, so nothing is removed inside delete itself. Invoices with payments are refused with an
 * error before any confirmation.
 */
package com.meltalor.actions;

import com.meltalor.ledger.Adjustment;
import com.meltalor.invoicing.PaidItem;
import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.ExemptItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.Bill;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.ImageResource;
import com.meltalor.ledger.LedgerModel;
import com.meltalor.util.io.LineBreakConstants;

public class DeleteAction extends TransactionAction {

	public DeleteAction(LedgerModel owner, BaseDialogContext app){
		super("&Delete", owner, app);
	}
	
	@Override
	public int getFlags(){
		// 262271 includes bit 0x40000, which getMenuFlags swaps for 0x400000, so the menu flags
		// are 127 | 0x400000.
		return 262271;
	}
	
	@Override
	public ImageResource getIcon() {
		return ImageResource.DELETE;
	}
	
	@Override
	public ImageResource getLargeIcon() {
		return ImageResource.DELETE_DISABLED;
	}
	
	@Override
	public ImageResource getSmallIcon() {
		return ImageResource.MAC_DELETE;
	}
	
	@Override
	public String getTooltip(){
		return "Delete the selected transaction";
	}

	protected void registerHandler(DocumentBase event) {
		event.accept(new DeleteEventHandler(this));
	}
	
	void delete(Adjustment adjustment){
		if(!confirmDelete())
			return;
		// If the user declines, nothing is posted; the task calls getDeleter when it runs, not
		// now.
		getTaskQueue().post(new DeleteAdjustmentTask(this, adjustment));
	}
	
	void delete(ExemptItem item){
		if(!confirmDelete())
			return;
		getTaskQueue().post(new DeleteExemptItemTask(this, item));
	}
	
	void delete(PaidItem invoice){
		// This is checked before confirmation, so the user is not asked to confirm a deletion that
		// cannot proceed.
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
	
	void delete(Bill bill){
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
		registerHandler((DocumentBase)event);
	}
	
}
