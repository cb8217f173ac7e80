/*
 * Keeps a ledger or journal list model in step with changes to the session's data. The constructor
 * gathers the listener registries to watch; installWith attaches one shared selection listener to
 * each and registers a reload callback on the caller's registry. Updates go to the journal model
 * when one is present, otherwise the ledger model re-applies its row filter. detachListeners
 * removes that listener from the same registries.
 */
package com.meltalor.ledger;

import com.meltalor.a.transactions.ItemSelectionListener;
import com.meltalor.a.transactions.ReloadCallback;
import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.invoicing.DocumentBase;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.ListenerSet;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.Listener2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Refreshes a list model when the ledger data it shows changes.
 */
@SuppressWarnings("unchecked")
public class ListUpdater
{
	private final LedgerModel model;
	private final JournalModel journalModel;
	private final List listeners;
	private final Listener2 listener = new ItemSelectionListener(this);

	private void applyData(DocumentBase item)
	{
		// Balance lists have no journal model, so they refresh through the ledger model, using the
		// current selection when no item is given.
		if (this.journalModel == null)
		{
			if (item == null)
			{
				item = this.model.getSelectedItem();
			}
			
			this.model.apply(this.model.getRowFilter(), item);
		}
		else
		{
			this.journalModel.update(item);
		}
	}
	
	public static void notifyItem(ListUpdater updater, DocumentBase item)
	{
		updater.applyData(item);
	}

	public boolean isRowValid(Object data)
	{
		// Rows of a descending reorderable list are never valid; other data must be a map holding
		// one of the tracked keys.
		return hasRowData(data) && !isBalanceSorted();
	}

	private boolean isBalanceSorted()
	{
		if (model instanceof ReorderableList)
		{
			boolean reversed = ((ReorderableList) model).isDescending();
			return reversed;
		}
		
		return false;
	}

	private boolean hasRowData(Object data)
	{
		if (data == null)
		{
			return false;
		}
		
		// Non-null data must be a Map, or the cast throws ClassCastException.
		final Map map = (Map) data;
		return map.containsKey(ChangeTracker.ENTRY_KEY)
				|| map.containsKey(TransactionRegister.ITEM_KEY)
				|| map.containsKey(ChangeTracker.LIST_KEY);
	}
	
	private ListUpdater(LedgerModel model, JournalModel journalModel)
	{
		Validate.notNull(model);
		this.model = model;
		this.journalModel = journalModel;
		
		final DocumentSession book = model.getBook();
		this.listeners = new ArrayList();
		this.listeners.add(book.getTransactions().getListeners());
		this.listeners.add(book.getAttachments().getOrdering());
		// Journal-backed lists also watch contact ordering, preferences and the
		// transaction-actions lock; balance lists watch only transactions and attachment ordering.
		if (journalModel != null)
		{
			this.listeners.add(book.getContacts().getOrdering());
			this.listeners.add(book.getPreferences().getListeners());
			this.listeners.add(book.getTransactionActions().getLock());
		}
	}
	
	private void attachListeners()
	{
		for (Iterator events = this.listeners.iterator(); events.hasNext();)
		{
			((ListenerRegistry) events.next()).addListener(this.listener);
		}
	}
	
	public final void detachListeners()
	{
		for (Iterator i = this.listeners.iterator(); i.hasNext();)
		{
			((ListenerRegistry) i.next()).removeListener(this.listener);
		}
	}
	
	public static void install(JournalModel model, ListenerRegistry types)
	{
		installWith(model.getSource(), model, types);
	}
	
	private static void installWith(LedgerModel model, JournalModel journalModel, ListenerRegistry reloader)
	{
		final ListUpdater updater = new ListUpdater(model, journalModel);
		updater.attachListeners();
		reloader.addListener(new ReloadCallback(updater));
	}

	public static void installBalance(ReorderableList model, ListenerSet reloader)
	{
		installWith(model, null, reloader);
	}
}
