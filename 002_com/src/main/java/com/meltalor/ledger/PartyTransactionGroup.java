/*
 * Bundles the account, contact and job editors that belong to one party slot of a JournalModel.
 * Each editor is built from the entry the owner creates for the same partyIndex, and each gets its
 * edit handler from the ServiceBinder, so all three stay tied to one slot. updatePartyType rereads
 * the criterion for that slot and switches the contact list between suppliers and customers.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.Criterion;

import com.meltalor.ledger2.ContactType;
import com.meltalor.account.Classification;
import com.meltalor.document.DocumentSession;
import com.meltalor.ui.AccountSelectionPanel;
import com.meltalor.a.editors.ServiceBinder;
import com.meltalor.ui.CustomerSupplierLookup;
import com.meltalor.ui.AbstractAccountBalance;
import com.meltalor.ui.JobEditor;
import com.meltalor.util.ListenerRegistry;

public class PartyTransactionGroup
{
	public final AccountSelectionPanel accountList;
	public final CustomerSupplierLookup partyList;
	public final JobEditor jobList;
	/**
	 * Index of this group's party slot, used both in owner.criteria and in the owner's entry
	 * factories; it is fixed for the group's life.
	 */
	private final int partyIndex;
	final JournalModel owner;

	PartyTransactionGroup(JournalModel owner, DocumentSession settings,
			ServiceBinder coordinator, ListenerRegistry parent, int partyIndex)
	{
		this.owner = owner;
		this.partyIndex = partyIndex;
		accountList = new AccountSelectionPanel(owner.createAccountEntry(settings,
				partyIndex), Classification.ASSET, parent, coordinator.settings, coordinator.binder.getHandler(com.meltalor.a.editors.AccountEditModel.class));
		partyList = new CustomerSupplierLookup(owner.createCustomerEntry(settings,
				partyIndex), parent, coordinator.settings, coordinator.binder.getHandler(com.meltalor.a.editors.ContactEditor.class));
		jobList = new JobEditor(owner.createJobEntry(settings, partyIndex),
				parent, coordinator.settings, coordinator.binder.getHandler(com.meltalor.ui.JobEdit.class));
	}

	public void updatePartyType()
	{
		// Only Criterion.SUPPLIER selects suppliers; any other criterion at this slot falls back
		// to customers.
		ContactType partyType = owner.criteria.typeAt(partyIndex) == Criterion.SUPPLIER ? ContactType.SUPPLIER
				: ContactType.CUSTOMER;
		((AbstractAccountBalance) partyList.getOwner()).setContactType(partyType);
	}
}
