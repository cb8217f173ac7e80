/*
 * Holds the widgets of one filter row bound to a column index and refreshes them from the journal
 * model. The refresh sets the visibility of the label, combo, text and three combo editors, the
 * raw text, and the combo's clause list and selection.
 */
package com.meltalor.swt.journal;

import com.meltalor.ledger.JournalModel;
import com.meltalor.a.transactions.Criterion;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.meltalor.swt.editors.ComboEditor;

class EditRow
{
  Combo clauseCombo;
  Text memoText;
  ComboEditor accountEditor;
  ComboEditor partyEditor;
  ComboEditor jobEditor;
  Label label;
  final int columnIndex;

  public EditRow(int columnIndex)
  {
    this.columnIndex = columnIndex;
  }

  public void update(JournalModel row)
  {
    label.setVisible(row.isAdvanced());
    clauseCombo.setVisible(row.isAdvanced());
    memoText.setText(row.getRawValue(columnIndex));
    memoText.setVisible(row.isEditable(columnIndex));
    setToggle(accountEditor, row.isCustomerClause(columnIndex));
    setToggle(partyEditor, row.isPartyClause(columnIndex));
    setToggle(jobEditor, row.isJobClause(columnIndex));
    clauseCombo.removeAll();
    for (Criterion type : (List<Criterion>)row.getWhereClauses())      
      clauseCombo.add(type.text);
    // The combo is refilled in getWhereClauses order, so the list index of the row's clause is
    // also its combo index.
    clauseCombo.select(row.getWhereClauses().indexOf(row.getWhereClause(columnIndex)));
  }

  /**
   * Returns early only when the editor is already hidden and should stay hidden. In every other
   * case it refreshes the editor and then shows or hides it.
   */
  private void setToggle(ComboEditor toggle, boolean state)
  {
    if ( ! toggle.isVisible() && ! state)
      return;
    toggle.refresh();
    toggle.setVisible(state);
  }
}
