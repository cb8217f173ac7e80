package com.meltalor.ledger;

import com.meltalor.a.transactions.Criterion;

import com.meltalor.ledger2.ContactType;
import com.meltalor.account.Classification;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.AccountListView;
import com.meltalor.ui.BaseDialogContext;
import com.meltalor.ui.ContactLookup;
import com.meltalor.ui.ContactSelector;
import com.meltalor.ui.JobLookup;
import com.meltalor.util.ListenerSet;

/**
 * Groups the account list, contact lookup and job lookup for one search field, all sharing its
 * index, parent notifier and coordinator.
 */
public class PartyTransactionGroup
{
	public final AccountListView invoiceList;
	public final ContactLookup partyList;
	public final JobLookup ledger;
	private final int partyIndex;
	final JournalModel owner;

	PartyTransactionGroup(JournalModel owner, DocumentSession settings,
			BaseDialogContext coordinator, ListenerSet parent, int partyIndex)
	{
		this.owner = owner;
		this.partyIndex = partyIndex;
		// The account list is limited to asset accounts.
		invoiceList = new AccountListView(owner.createAccountEntry(settings,
				partyIndex), Classification.ASSET, parent, coordinator);
		partyList = new ContactLookup(owner.createCustomerEntry(settings,
				partyIndex), parent, coordinator);
		ledger = new JobLookup(owner.createJobEntry(settings, partyIndex),
				parent, coordinator);
	}

	/**
	 * Supplier only when the field at this index is a supplier name; every other field type gives
	 * customer.
	 */
	public void updatePartyType()
	{
		ContactType partyType = owner.criteria.typeAt(partyIndex) == Criterion.SUPPLIER ? ContactType.SUPPLIER
				: ContactType.CUSTOMER;
		((ContactSelector) partyList.getModel()).setContactType(partyType);
	}
}
