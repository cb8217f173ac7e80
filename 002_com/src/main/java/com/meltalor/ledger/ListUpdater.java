package com.meltalor.ledger;

import com.meltalor.ledger2.ChangeTracker;
import com.meltalor.ledger2.LedgerEntity;
import com.meltalor.transaction.view.Document;
import com.meltalor.util.EventDispatcher;
import com.meltalor.util.EventSource;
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
	private final Listener2 listener = new ListSelectionHandler(this);

	/**
	 * Without a journal model, a null item falls back to the current selection and the current
	 * mode is reapplied. With one, the item goes straight to the journal model, even when null.
	 */
	private void applyData(LedgerEntity item)
	{
		if (this.journalModel == null)
		{
			if (item == null)
			{
				item = this.model.getSelectedItem();
			}
			
			this.model.apply(this.model.getMode(), item);
		}
		else
		{
			this.journalModel.update(item);
		}
	}
	
	/**
	 * A change counts only when its data map names entries or order, and never while a
	 * ReorderableList shows its descending rows.
	 */
	protected boolean isRowValid(Object data)
	{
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
		
		// Non-null data must be a Map; any other object throws ClassCastException.
		final Map map = (Map) data;
		return map.containsKey(ChangeTracker.ENTRIES_KEY)
				|| map.containsKey(ChangeTracker.ORDER_KEY);
	}
	
	/**
	 * Balances and line view are always watched. Contacts, accounts and jobs are watched only when
	 * a journal model is given. Attach and detach walk this same list, so they always touch the
	 * same sources.
	 */
	private ListUpdater(LedgerModel model, JournalModel journalModel)
	{
		Validate.notNull(model);
		this.model = model;
		this.journalModel = journalModel;
		
		final Document book = model.getBook();
		this.listeners = new ArrayList();
		this.listeners.add(book.getBalances().getChangeSource());
		this.listeners.add(book.getLineView().getChangeSource());
		if (journalModel != null)
		{
			this.listeners.add(book.getContacts().getChangeSource());
			this.listeners.add(book.getAccounts().getChangeSource());
			this.listeners.add(book.getJobs().getChangeSource());
		}
	}
	
	private void attachListeners()
	{
		for (Iterator events = this.listeners.iterator(); events.hasNext();)
		{
			((EventSource) events.next()).addListener(this.listener);
		}
	}
	
	final void detachListeners()
	{
		for (Iterator i = this.listeners.iterator(); i.hasNext();)
		{
			((EventSource) i.next()).removeListener(this.listener);
		}
	}
	
	public static void install(JournalModel model, EventSource types)
	{
		installWith(model.getSource(), model, types);
	}
	
	private static void installWith(LedgerModel model, JournalModel journalModel, EventSource reloader)
	{
		// Change listeners are attached before the reload hook is registered.
		final ListUpdater updater = new ListUpdater(model, journalModel);
		updater.attachListeners();
		reloader.addListener(new ReloadListener(updater));
	}

	/**
	 * No journal model here, so only balance and line view changes are tracked.
	 */
	public static void installBalance(ReorderableList model, EventDispatcher reloader)
	{
		installWith(model, null, reloader);
	}
}
