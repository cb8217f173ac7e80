/*
 * Base for editors that add, update and delete items chosen through a NamedItem owner. Editing
 * works only when a HandlerFactory was given, which yields the Presenter that receives content
 * from the subclass's buildNewItem or buildUpdatedItem. Deleting works only when AccessControl
 * dialogs were given, and subclasses decide through isDeletable whether it goes ahead.
 */
package com.meltalor.ui;

import com.meltalor.a.editors.ContentSupplier;
import com.meltalor.util.ListenerRegistry;

import org.apache.commons.lang.Validate;

public abstract class ItemEditor {

	protected final NamedItem owner;

	protected final AccessControl dialogs;

	private final Presenter handler;

	public ItemEditor(NamedItem owner, ListenerRegistry listeners,
			AccessControl dialogs, HandlerFactory factory) {
		Validate.notNull(owner);
		this.owner = owner;
		this.dialogs = dialogs;
		// The handler receives this editor while the subclass constructor has not yet run.
		this.handler = createHandler(owner, listeners, factory);
	}

	public abstract String getTypeName();

	public String getNewTitle() {
		return "New " + getTypeName();
	}

	public String getEditTitle() {
		return "Edit " + getTypeName();
	}

	private Presenter createHandler(NamedItem owner,
			ListenerRegistry listeners, HandlerFactory factory) {
		if (factory == null)
			return null;
		return new ForwardingLookup(this, owner, listeners, factory);
	}

	public boolean canDelete() {
		return dialogs != null;
	}

	public boolean canEdit() {
		return handler != null;
	}

	public NamedItem getOwner() {
		return owner;
	}

	public void delete(String code) {
		if (!canDelete()) {
			throw new UnsupportedOperationException(
					"Class Name: " + getClass().getName() + ", text = " + code);
		}
		// A confirmed delete clears the owner's name to an empty string.
		if (isDeletable(code, dialogs))
			owner.changeName("");
	}

	protected abstract boolean isDeletable(String code, AccessControl filter);

	public void addItem(String code) {
		if (!canEdit())
			throw new UnsupportedOperationException();
		ContentSupplier content = buildNewItem(code);
		handler.present(content);
	}

	protected abstract ContentSupplier buildNewItem(final String code);

	public void updateItem(String code) {
		if (!canEdit())
			throw new UnsupportedOperationException();
		ContentSupplier content = buildUpdatedItem(code);
		// A null result lets a subclass refuse after showing its own warning, without presenting
		// anything.
		if (content != null)
			handler.present(content);
	}

	protected abstract ContentSupplier buildUpdatedItem(final String code);

	protected abstract String describe(Object object);

	public boolean accepts(NamedEntry value) {
		return false;
	}

}
