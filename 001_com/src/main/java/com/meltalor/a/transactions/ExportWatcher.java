/*
 * Watches the company's change notifiers and refreshes a selection when they fire. attach builds a
 * watcher and subscribes one shared listener to every notifier in its list. It then adds a
 * ReloadCallback for the watcher to the given registry. With a ledger, changes reload the ledger
 * around the selected document. Without one, as in the FilteredSelectionModel form, the current
 * query is reapplied to the selection model.
 */
package com.meltalor.a.transactions;

import com.meltalor.invoicing.DocumentBase;
import com.meltalor.invoicing.TransactionIndex;
import com.meltalor.document.DocumentSession;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Updates the selection when the company's data changes.
 */
public class ExportWatcher {
	private final SelectionModel selectionModel;
	private final LedgerModel ledger;
	private final List listeners;
	private final Listener2 listener = new ItemSelectionListener(this);

	/**
	 * A null ledger means the selection model is refreshed directly. A null selected item then
	 * falls back to the model's current selection, so that selection is kept.
	 */
	private void updateSelection(DocumentBase selected) {
		if (ledger == null) {
			if (selected == null)
				selected = selectionModel.getSelectedItem();
			selectionModel.setQuery(selectionModel.getQuery(), selected);
		}
		else {
			ledger.reloadFor(selected);
		}
	}

	/**
	 * The value must be a Map, or hasExportKeys throws ClassCastException. It is applicable when
	 * it has an entry or list event key and the selection is not hidden from export.
	 */
	protected boolean isApplicable(Object value) {
		return hasExportKeys(value) && !isHidden();
	}

	private boolean isHidden() {
		if (selectionModel instanceof FilteredSelectionModel)
			return ((FilteredSelectionModel) selectionModel).isHiddenFromExport();
		else
			return false;
	}

	private boolean hasExportKeys(Object value) {
		if (value == null)
			return false;
		Map map = (Map) value;
		return map.containsKey(TransactionIndex.ENTRY_EVENT) ||
			map.containsKey(TransactionIndex.LIST_EVENT);
	}

	private ExportWatcher(SelectionModel selectionModel, LedgerModel ledger) {
		Validate.notNull(selectionModel);
		this.selectionModel = selectionModel;
		this.ledger = ledger;

		// The calendar and attachment notifiers are always watched. The preferences, backups and
		// transaction-action notifiers are added only when a ledger is present.
		DocumentSession company = selectionModel.getBook();
		listeners = new ArrayList();
		listeners.add(company.getCalendar().getChangeNotifier());
		listeners.add(company.getAttachments().getNotifier());
		if (ledger != null) {
			listeners.add(company.getPreferences().getChangeNotifier());
			listeners.add(company.getBackups().getChangeNotifier());
			listeners.add(company.getTransactionActions().getChangeNotifier());
		}
	}

	private void register() {
		for (ListenerRegistry registry: (List<ListenerRegistry>) listeners)
			registry.addListener(listener);
	}

	/**
	 * Removes the same listener from the same registries that register used. Calls to register and
	 * unregister must therefore come in pairs.
	 */
	final void unregister() {
		for (ListenerRegistry registry: (List<ListenerRegistry>) listeners)
			registry.removeListener(listener);
	}

	public static void attach(LedgerModel ledger, ListenerRegistry registry) {
		// The ledger's own source is used as the selection model.
		attach(ledger.getSource(), ledger, registry);
	}

	private static void attach(SelectionModel selectionModel, LedgerModel ledger, ListenerRegistry registry) {
		ExportWatcher watcher = new ExportWatcher(selectionModel, ledger);
		watcher.register();
		registry.addListener(new ReloadCallback(watcher));
	}

	public static void attach(FilteredSelectionModel selectionModel, ListenerSet exportModel) {
		attach(selectionModel, null, exportModel);
	}
}
