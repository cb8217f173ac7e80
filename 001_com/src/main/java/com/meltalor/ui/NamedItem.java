package com.meltalor.ui;

import com.meltalor.document.DocumentSession;
import com.meltalor.util.CaseInsensitiveComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.Validate;

public abstract class NamedItem {

	private String name;
	private DocumentSession session;

	public NamedItem(DocumentSession session, String name) {
		// The name is validated before the session, so a null name fails first.
		this(name);

		Validate.notNull(session);
		this.session = session;
	}

	/**
	 * Without a session, getSession returns null for this item.
	 */
	public NamedItem(String name) {
		Validate.notNull(name);
		this.name = name;
	}

	/**
	 * Renaming to the current name, compared case-sensitively, is a no-op, so onRenamed fires only
	 * on a real change. A null arg throws a NullPointerException.
	 */
	public void rename(String arg) {
		if (arg.equals(getName()))
			return;

		changeName(arg);
	}

	/**
	 * Skips the unchanged-name check, so onRenamed fires even when the name stays the same.
	 */
	void changeName(String arg) {
		String oldName = name;
		setName(arg);

		onRenamed(oldName, name);
	}

	protected abstract void onRenamed(String oldName, String newName);

	/**
	 * Selects the entry of that name, as a rename does.
	 */
	public void select(String name) {
		rename(name);
	}

	public void setName(String name) {
		Validate.notNull(name);
		this.name = name;
	}

	public abstract List getItems();

	public String getName() {
		return name;
	}

	/**
	 * The field's text is its name; setting it renames, so subclasses see onRenamed.
	 */
	public String getText() {
		return getName();
	}

	public void setText(String text) {
		rename(text);
	}

	/**
	 * Sets the text without firing onRenamed, as an editor does while it loads its lines.
	 */
	public void setValue(String text) {
		setName(text);
	}

	protected DocumentSession getSession() {
		return session;
	}

	/**
	 * Sorts the caller's list in place. Elements must be Strings. Each becomes an entry with an
	 * empty code and no icon.
	 */
	protected static List toSortedItems(List unsorted) {
		Collections.sort(unsorted, new CaseInsensitiveComparator());

		List entries = new ArrayList();

		for (Iterator i = unsorted.iterator(); i.hasNext();) {
			entries.add(new NamedEntry((String) i.next(), "", null));
		}
		return entries;
	}
}
