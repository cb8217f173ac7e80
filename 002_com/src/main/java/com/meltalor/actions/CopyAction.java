/*
 * Copy command for the selected transaction. It is enabled only when the base checks pass and the
 * selection is neither a CreditNoteLine nor a YearEndAdjustment. When a selection event arrives,
 * the DocumentBase is visited by a CloneTransactionVisitor bound to this action.
 */
package com.meltalor.actions;

import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.invoicing.YearEndAdjustment;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.ImageResource;
import com.meltalor.ledger.LedgerModel;

public class CopyAction extends TransactionAction {

	public CopyAction(LedgerModel model, BaseDialogContext app) {
		super("&Copy...", model, app);
	}
	
	@Override
	public boolean isEnabled() {
		// The base checks run first, so the type tests below only narrow an already enabled state.
		if(!super.isEnabled())
			return false;
		if(selectedTransaction() instanceof CreditNoteLine)
			return false;
		if(selectedTransaction() instanceof YearEndAdjustment)
			return false;
		return true;
	}
	
	@Override
	public ImageResource getIcon() {
		return ImageResource.COPY;
	}
	
	@Override
	public ImageResource getLargeIcon() {
		return ImageResource.COPY_DISABLED;
	}
	
	@Override
	public int getFlags() {
		// Contains bit 0x40000, so getMenuFlags reports 67 | 0x400000 for menus.
		return 262211;
	}
	
	@Override
	public String getTooltip() {
		return "Copy the selected transaction";
	}
	
	@Override
	public ImageResource getSmallIcon() {
		return ImageResource.MAC_COPY;
	}
	
	protected void registerHandler(DocumentBase entity) {
		entity.accept(new CloneTransactionVisitor(this));
	}

	@Override
	protected void onSelected(Object event) {
		registerHandler((DocumentBase)event);
	}

}
