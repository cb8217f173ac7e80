/*
 * Base for editors of a NamedEntry that send typed text either to a prompter match or to
 * applyValue, and turn added or removed text into DialogRequests for an ItemBinder. One
 * constructor takes the prompter and callback directly and leaves the dialog context null. The
 * other takes both from a BaseDialogContext, picking the callback by data class. runLater and load
 * read that context, so they need the second constructor.
 */
package com.meltalor.ui;

import com.meltalor.document.DocumentSession;
import com.meltalor.ui.dialogs.DialogRequest;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

public abstract class Editor
{
	protected final NamedEntry model;
	protected final Prompter        filter;
	private final ItemBinder      handler;

	protected final BaseDialogContext definition;

	public Editor(NamedEntry model, final ListenerRegistry lookup, Prompter filter,
		ResultCallback callback)
	{
		Validate.notNull(model);

		this.model    = model;
		this.filter   = filter;
		// A null callback leaves the handler null, and addItem and removeItem then throw
		// UnsupportedOperationException.
		this.handler  = createHandler(model, lookup, callback);
		this.definition = null;
	}

	public Editor(NamedEntry model, final ListenerRegistry lookup,
		final BaseDialogContext definition, Class dataClass)
	{
		Validate.notNull(model);
		Validate.notNull(definition);

		this.model      = model;
		this.definition = definition;
		this.filter     = definition.prompter;
		// If that lookup yields null, this editor has no handler.
		this.handler = createHandler(model, lookup,
			definition.callbacks.get(dataClass));
	}

	public abstract String getTypeName();

	public String getNewLabel()
	{
		return "New " + getTypeName();
	}

	public String getEditLabel()
	{
		return "Edit " + getTypeName();
	}

	private ItemBinder createHandler(NamedEntry model,
		final ListenerRegistry lookup, ResultCallback callback)
	{
		if (callback == null) {
			return null;
		} else {
			return new EditorItemBinder(this, model, lookup, callback);
		}
	}

	public boolean hasFilter()
	{
		return filter != null;
	}

	public boolean hasHandler()
	{
		return handler != null;
	}

	public NamedEntry getModel()
	{
		return model;
	}

	public void setText(final String text)
	{
		if (! hasFilter()) {
			throw new UnsupportedOperationException(
				"Class Name: " + getClass().getName() + ", text = " + text);
		}

		// Without a dialog context, a true matches result sets the model's name to the empty
		// string; with a dialog context, the text goes to applyValue.
		if (definition == null) {
			if (matches(text, filter)) {
				model.applyName("");
			}
		} else {
			applyValue(text);
		}
	}

	protected void applyValue(String value)
	{
		/* nothing to do by default */
	}

	protected boolean matches(final String text, final Prompter filter2)
	{
		return false;
	}

	public void addItem(String text)
	{
		if (! hasHandler()) {
			throw new UnsupportedOperationException();
		}

		final DialogRequest action = createItem(text);

		handler.addItem(action);
	}

	public void removeItem(String text)
	{
		if (! hasHandler()) {
			throw new UnsupportedOperationException();
		}

		// A null request is skipped, so a subclass can return null to make removeItem do nothing.
		final DialogRequest removeAction = createItemForText(text);

		if (removeAction != null) {
			handler.addItem(removeAction);
		}
	}

	/**
	 * Creates a request based on the given text.
	 * @param text  the text
	 * @return the request passed on to the handler
	 */
	protected abstract DialogRequest createItem(String text);

	protected abstract DialogRequest createItemForText(String text);

	protected abstract String toKey(Object finance);

	public boolean accepts(NamedValue value)
	{
		return false;
	}

	protected void runLater(final Runnable runnable)
	{
		// Queues an EditorUpdateTask for this editor on a new queue before posting the runnable.
		final ClientNetworkQueue interval =
			definition.queues.create(false);

		interval.enqueue(new EditorUpdateTask(this));
		interval.postUpdate(runnable);
	}

	protected ItemFilter load(final Class dataClass)
	{
		final DocumentSession session = model.getSource();
		final ItemFilter filter = definition.createFilter(session, dataClass);

		return filter;
	}
}
