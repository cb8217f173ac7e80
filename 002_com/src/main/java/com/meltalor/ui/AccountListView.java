/*
 * An editor over accounts tied to one Classification. Typed text is resolved to an account by
 * exact name in the account tree, which is the superclass model cast to AccountTree. Applying a
 * value schedules deletion of that account when DeletionChecks.check returns true.
 */
package com.meltalor.ui;

import com.meltalor.account.Account;
import com.meltalor.account.MoneyAccount;
import com.meltalor.account.Classification;
import com.meltalor.transaction.view.AccountListService;
import com.meltalor.ui.actions.AccountListItem;
import com.meltalor.ui.actions.ListItem;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

public class AccountListView extends Editor {

	private Classification account;

	public AccountListView(AccountTree model,Classification account,ListenerRegistry modelChanged,BaseDialogContext dialogContext) {
		super(model,modelChanged,dialogContext,AccountListItem.class);
		this.setAccount(account);
    }

	@Override
	public String getTypeName() {
	    return "Account";
    }

	protected String getLabel(Account account) {
		return account.getName();
    }

	public void setAccount(Classification account) {
		Validate.notNull(account);
		this.account = account;
    }

	@Override
	protected void applyValue(String selected) {
	    // The lookup throws before any check runs if no account has that name, and the deletion
	    // itself runs later through runLater, not inside this call.
	    AccountListService service = model.getSource().getAccountService();
	    Account item = findAccount(selected);

	    if (DeletionChecks.check(definition.rules, item, service)) {
	    	runLater(new ApplyItemTask(this, service, item));
	    }		
	}

	/**
	 * Never returns null; an unknown name throws IllegalArgumentException.
	 */
	private Account findAccount(final String text) {
	    MoneyAccount candidate = getAccountTree().findByName(text);
	    if (candidate==null) {
	    	throw new IllegalArgumentException();
	    }
	    return candidate;
    }

	/**
	 * The new item gets the service's account for this view's classification, not one found by the
	 * given name.
	 */
	@Override
	protected ListItem createItem(String name) {
		return AccountListItem.create(
			load(AccountListItem.class),
			model.getSource().getAccountService().findAccount(account),
				name);
	}

	@Override
	protected ListItem createItemForText(String text) {
		return AccountListItem.create(findAccount(text),definition.lookup(model.getSource(),AccountListItem.class));
    }

	@Override
	protected String formatItem(Object id) {
		return getLabel(((Account)id)); 
	}
	
	/**
	 * Equality is exact and case-sensitive between the classification's name and the value's
	 * description.
	 */
	@Override
	public boolean accepts(NamedValue value) {
		return account.getName().equals(value.getDescription());
    }

	public AccountTree getAccountTree() {
	    return ((AccountTree)super.getModel());
    }

	/**
	 * Callers of getModel get the same object as the AccountTree; a model of another type fails
	 * here with ClassCastException.
	 */
	@Override
	public NamedEntry getModel() {
		return getAccountTree();		
	}
}
