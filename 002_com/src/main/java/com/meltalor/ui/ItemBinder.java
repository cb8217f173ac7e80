/*
 * Base for views that bind a model to list items. Construction registers a RefreshTrigger on the
 * model-change registry. Each added item's selection registry receives the one SelectionSaver
 * listener, which is removed from the previously bound registry first. The item is then passed to
 * the result callback.
 */
package com.meltalor.ui;

import com.meltalor.ui.actions.ListItem;
import com.meltalor.util.ListenerRegistry;
import com.meltalor.util.Listener2;

import org.apache.commons.lang.Validate;

public abstract class ItemBinder {

	protected NamedEntry model;
	protected ListenerRegistry selection;
	private final ResultCallback handler;

	public ItemBinder(NamedEntry model, ListenerRegistry modelChanged, ResultCallback handler) {
		Validate.notNull(model);
		Validate.notNull(modelChanged);
		Validate.notNull(handler);
		this.model = model;
		this.handler = handler;
		modelChanged.addListener(new RefreshTrigger(this));
    }

	protected abstract String formatItem(Object item);

	protected Listener2 selectionListener = new SelectionSaver(this);
	
	/**
	 * Ensures only the most recently bound selection registry carries the listener.
	 */
	private void bindSelection(ListenerRegistry selection) {
		unbindSelection();
		selection.addListener(selectionListener);
		this.selection = selection;
    }

	final void unbindSelection() {
		if (selection!=null) {
			selection.removeListener(selectionListener);
		}
    }

	public void addItem(ListItem listItem) {
		bindSelection(listItem.getSelection());
  		handler.onResult(listItem);
	}

}
