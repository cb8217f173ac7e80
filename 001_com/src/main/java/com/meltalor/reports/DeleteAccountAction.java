/*
 * Observed action that deletes the account selected in the owning menu's ledger context, through
 * DeleteActions.confirmDeleteAccount with the access control and the ledger data. It uses the
 * current selection as its target, is unavailable for the ledger's root account, and supplies
 * delete icons, a tooltip and an accelerator.
 */
package com.meltalor.reports;

import com.meltalor.account.Account;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.DeleteActions;
import com.meltalor.ui.ImageResource;
import com.meltalor.actions.ObservedAction;
import com.meltalor.util.ListenerRegistry;

class DeleteAccountAction extends ObservedAction {

	final AccessControl access;
	final AccountsMenu owner;

	DeleteAccountAction(AccountsMenu owner, String name,
			ListenerRegistry registry, AccessControl access) {
		super(name, registry);
		this.owner = owner;
		this.access = access;
	}

	protected void deleteAccount(Account account) {
		DeleteActions.confirmDeleteAccount(access, account,
				owner.ledgerContext.getLedgerData());
	}

	/**
	 * Besides the base conditions, the root of the ledger data is never deletable. The target is
	 * looked up from the current selection on every check.
	 */
	@Override
	public boolean isAvailable() {
		return super.isAvailable()
				&& !owner.ledgerContext.getLedgerData().isRoot(getTarget());
	}

	@Override
	protected Account getTarget() {
		return owner.ledgerContext.getSelectedAccount();
	}

	@Override
	public ImageResource getIcon() {
		return ImageResource.DELETE;
	}

	@Override
	public ImageResource getToolbarIcon() {
		return ImageResource.MAC_DELETE;
	}

	@Override
	public String getTooltip() {
		return "Delete the selected account";
	}

	@Override
	public ImageResource getDisabledIcon() {
		return ImageResource.DELETE_DISABLED;
	}

	@Override
	public int getAccelerator() {
		return 262271;
	}

	/**
	 * The object is cast to Account, matching getTarget, which returns the selected account.
	 */
	@Override
	protected void applyTo(Object object) {
		deleteAccount((Account) object);
	}
}
