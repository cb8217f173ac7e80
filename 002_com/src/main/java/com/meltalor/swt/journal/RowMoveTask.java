/*
 * Applies a row move to the table's model: it first makes the source row the selected one, then
 * calls moveRow unless the move would leave the row where it was.
 */
package com.meltalor.swt.journal;

class RowMoveTask implements Runnable
{
  final int fromIndex;
  final int toIndex;
  final ResizeHandler owner;

  RowMoveTask(ResizeHandler owner, int fromIndex, int toIndex)
  {
    this.owner = owner;
    this.fromIndex = fromIndex;
    this.toIndex = toIndex;
  }

  public void run()
  {
    setPosition(fromIndex);
    if (fromIndex == toIndex) return;
    int tail = this.toIndex;
    // moving forward shifts the target one place back
    if (fromIndex < toIndex)
    {
      --tail;
      if (fromIndex == tail) return;
    }
    // Example: moving from 2 to 5 gives tail 4, so moveRow(4, 2, 5) is called; moving from 2 to 3
    // gives tail 2, and the method returns before this line.
    owner.table.model.moveRow(tail, fromIndex, toIndex);
  }

  private void setPosition(int moveTo)
  {
    if (owner.table.model.getSelectedIndex() != moveTo)
      owner.table.model.selectIndex(moveTo);
  }
}
