package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.Validate;

/**
 * An item selection component.
 */
public abstract class SelectableList {

	/**
	 * The list of items in their raw form.
	 * The strings displayed to the user will be formatted and may not
	 * correspond exactly to items in the unformatted list.
	 */
	private List items;

	/**
	 * The zero based index of the selected item.
	 * Or -1 if no item is selected.
	 */
	private int index;

	/**
	 * Creates an empty list.
	 */
	public SelectableList() {
		setItems(Collections.EMPTY_LIST);
	}

	/**
	 * Updates the entire contents of the list.
	 * 
	 * <p>Resets the index to point to no item (not even the first item)
	 */
	public void setItems(List items) {
		Validate.notNull(items);
		// Copied, so later changes to the caller's list do not alter the items.
		this.items = new ArrayList(items);
		this.index = -1;
	}

	public List view() {
		return new MappedStringList(this);
	}

	protected abstract String formatItem(Object raw);

	/**
	 * Selects an item by index and notifies {@link #onIndexChanged()}.
	 */
	public void setIndex(int index) {
		setIndexChecked(index);
		onIndexChanged();
	}

	/**
	 * Sets the index without calling onIndexChanged. -1 clears the selection.
	 */
	public void setIndexChecked(int index) {
		checkIndexRange(index, items.size());
		this.index = index;
	}

	protected static void checkIndexRange(int index, int size) {
		// -1 is allowed and means no selection. Any index of items.size() or above is rejected.
		Validate.isTrue(index >= -1);
		Validate.isTrue(index < size);
	}

	protected void onIndexChanged() {
	}

	public int getIndex() {
		return this.index;
	}

	public void setSelected(Object item) {
		// An item not in the list gives indexOf -1, which clears the selection instead of failing.
		setIndex(this.items.indexOf(item));
	}

	public void selectItem(Object value) {
		// Same lookup as setSelected, but onIndexChanged is not notified.
		setIndexChecked(this.items.indexOf(value));
	}

	public Object getSelected() {
		return getIndex() == -1 ? null : getItems().get(getIndex());
	}

	public List getItems() {
		return Collections.unmodifiableList(items);
	}

	/**
	 * The selected item as the user sees it, or null when nothing is selected.
	 */
	public String getName() {
		return getIndex() == -1 ? null : formatItem(getSelected());
	}
}
