/*
 * Undo command that is enabled while a file is open and createSource reports canUndo. The menu
 * name adds the undo description only when the command is enabled, and onChanged performs the
 * undo.
 */
package com.meltalor.ui;

class UndoAction extends SelectionObserver
{
	final MainActions owner2;

   UndoAction(MainActions owner)
   {
      super(owner);
      this.owner2 = owner;
   }

   @Override
   public boolean isEnabled()
   {
      return owner2.context.isFileOpen() && createSource().canUndo();
   }

	@Override
	public String getName()
	{
		if (!isEnabled()) {
			return "&Undo";
		} else {
			return "&Undo " + createSource().getUndoDescription();
		}
	}

	@Override
	public IconKey getIcon()
	{
		return IconKey.UNDO;
	}

	@Override
	public int getFlags()
	{
		return 262234;
	}

	@Override
	protected void onChanged()
	{
		createSource().undo();
	}
}
