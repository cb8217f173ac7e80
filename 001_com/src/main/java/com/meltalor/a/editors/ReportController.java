/*
 * Lets the user move between report layouts, print, and save the chosen layout. The constructor
 * requires a store and a selection, asks the registry for the ExportController and PageEditor
 * handlers, and attaches a SaveListener to the selection source; dispose removes that listener
 * again. changeSelection replaces the selection with one built over the same source and layouts
 * but a new primary template, then fires an empty event to the listeners returned by
 * getEventSource. saveSelection hands the primary layout to the store, and buildView renders it.
 */
package com.meltalor.a.editors;

import java.util.List;

import org.apache.commons.lang.Validate;

import com.meltalor.layout.Paginated;
import com.meltalor.layout.TextMeasurer;
import com.meltalor.ui.AccessControl;
import com.meltalor.ui.ComponentRegistry;
import com.meltalor.actions.PrintExportOption;
import com.meltalor.report.LayoutSelection;
import com.meltalor.report.ReportConsumer;
import com.meltalor.report.ReportTemplate;
import com.meltalor.util.Listener2;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.ListenerSet;

public class ReportController {
	public ReportController(ReportConsumer store, AccessControl context, LayoutSelection selection, ComponentRegistry registry) {
		// Only the store and selection are checked here; a null registry fails at requireAll
		// below.
		Validate.notNull(store);
		Validate.notNull(selection);

		this.context = context;
		this.registry = registry;
		this.registry.requireAll(ExportController.class, PageEditor.class);
		this.store = store;
		this.selection = selection;
		// Field initializers run before the constructor body, so selectionListener is already
		// created when it is registered here.
		selection.source.getSelection().addListener(selectionListener);
	}

	private final ReportConsumer store;

	/**
	 * Not final because changeSelection swaps in a new selection.
	 */
	private LayoutSelection selection;

	final ListenerSet listeners = new ListenerSet();

	private final ComponentRegistry registry;

	private final AccessControl context;

	private final Listener2 selectionListener = new SaveListener(this);

	public boolean isEditable() {
		// False when the selection reports a single layout; openPrintDialog throws in that case.
		return !this.selection.isSingleLayout();
	}

	public void dispose() {
		this.selection.source.getSelection().removeListener(selectionListener);
	}

	public void openPrintDialog() {
		if (!isEditable())
			throw new IllegalStateException();

		ExportController export = new ExportController(selection, context, registry, PrintExportOption.PRINT.getOptionsTitle(),
				PrintExportOption.PRINT.getPrompt(), false);
		// Each dialog gets its own ActionHandler for this controller.
		export.getChanges().addListener(new ActionHandler(this));
		this.registry.getHandler(ExportController.class).show(export);
	}

	protected void changeSelection(ReportTemplate t) {
		// Identity comparison: choosing the template that is already primary fires no event.
		if (t == this.getSelected())
			return;
		else {
			List layouts = selection.layouts;
			// The new selection keeps the old source and layout list and changes only the primary
			// template.
			this.selection = LayoutSelection.forLayouts(selection.source, t, (ReportTemplate[]) layouts
					.toArray(new ReportTemplate[0]));
			listeners.fireEmpty();
		}
	}

	public void saveSelection() {
		this.store.accept(getSelected());
	}

	public Paginated buildView(TextMeasurer m) {
		return getSelected().render(m);
	}

	private ReportTemplate getSelected() {
		return selection.getPrimaryLayout();
	}

	public ListenerRegistry getEventSource() {
		return this.listeners;
	}
}
