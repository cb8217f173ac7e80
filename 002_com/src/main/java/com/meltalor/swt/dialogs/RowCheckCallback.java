package com.meltalor.swt.dialogs;

/**
 * Told when the user clicks a column header of a list table: the column's index and whether it is
 * to be sorted ascending. WidgetUtils.addSortHandler installs it on a table.
 */
public interface RowCheckCallback {

	void onSortRequested(int columnIndex, boolean sortAscending);

}
