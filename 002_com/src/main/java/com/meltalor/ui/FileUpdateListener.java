/*
 * Deferred handler for the account tree model. On the UI thread it passes the event object to
 * Ledger.forEachAccount with an AccountUpdateCallback, then fires the model's selectionChanged
 * event.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.account.Ledger;

class FileUpdateListener extends DeferredHandler
{
	final AccountTreeModel owner;

   FileUpdateListener(AccountTreeModel owner)
   {
   	this.owner = owner;
   }

   @Override
   public void handleOnUiThread(Object o)
   {
      Ledger.forEachAccount(o, new AccountUpdateCallback(this));
      owner.selectionChanged.fire();
   }

	private void applyUpdate(Account account)
	{
		owner.setSelectedNode(owner.findNodeFor(owner.findNode(account.getClassification()), account));
	}
}
