package com.meltalor.actions;

import com.meltalor.ledger2.CreditNoteLine;
import com.meltalor.ledger2.JournalEntry;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.IconKey;
import com.meltalor.ledger.LedgerModel;

public class CopyAction extends TransactionAction {

	public CopyAction(LedgerModel model, BaseDialogContext app) {
		super("&Copy...", model, app);
	}
	
	@Override
	public boolean isEnabled() {
		if(!super.isEnabled())
			return false;
		if(selectedTransaction() instanceof CreditNoteLine)
			return false;
		if(selectedTransaction() instanceof JournalEntry)
			return false;
		return true;
	}
	
	@Override
	public IconKey getIcon() {
		return IconKey.COPY;
	}
	
	@Override
	public IconKey getLargeIcon() {
		return IconKey.COPY_LARGE;
	}
	
	@Override
	public int getFlags() {
		return 262211;
	}
	
	@Override
	public String getTooltip() {
		return "Copy the selected transaction";
	}
	
	@Override
	public IconKey getSmallIcon() {
		return IconKey.COPY_SMALL;
	}
	
	protected void registerHandler(LedgerEntity entity) {
		entity.accept(new CloneTransactionVisitor(this));
	}

	@Override
	protected void onSelected(Object event) {
		registerHandler((LedgerEntity)event);
	}

}
