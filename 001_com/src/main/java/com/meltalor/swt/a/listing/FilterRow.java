/*
 * Holds one filter row's widgets, which FilterPanel creates and places, and the row index used in
 * every model query. update reloads them: the label and clause combo are visible only while
 * isDateOpen holds, and the text only for a plain row. The clause combo is refilled from
 * getAllowedClauses and selected by indexOf.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.ui.transactions.FilterClause;
import com.meltalor.a.transactions.LedgerModel;
import com.meltalor.swt.editors.ComboEditor;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

class FilterRow {
    public FilterRow(int index) {
        this.index = index;
    }

    public void update(LedgerModel dataSource) {
        label.setVisible(dataSource.isDateOpen());
        combo.setVisible(dataSource.isDateOpen());
        text.setText(dataSource.getValueAt(index));
        text.setVisible(dataSource.isPlainRow(index));
        updateField(sourceEditor, dataSource.isAccountRow(index));
        updateField(columnEditor, dataSource.isContactRow(index));
        updateField(detailEditor, dataSource.isJobRow(index));
        combo.removeAll();
        for (FilterClause clause : dataSource.getAllowedClauses()) {
            combo.add(clause.label);
        }
        combo.select(dataSource.getAllowedClauses().indexOf(
                dataSource.getClauseAt(index)));
    }

    /**
     * Skips an editor that is hidden and should stay hidden. In every other case it refreshes the
     * editor, then shows or hides it.
     */
    private void updateField(ComboEditor editor, boolean b) {
    	if (!editor.isVisible() && !b) return;
    	editor.refresh();
	    editor.setVisible(b);
    }

    final int index;
    Combo combo;
    Text text;
    ComboEditor sourceEditor;
    ComboEditor columnEditor;
    ComboEditor detailEditor;
    Label label;
}
