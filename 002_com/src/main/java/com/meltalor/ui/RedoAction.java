/*
 * Redo command that is enabled while a file is open and createSource can redo. Its onChanged hook
 * performs the redo.
 */
package com.meltalor.ui;

class RedoAction extends SelectionObserver
{
	final MainActions owner3;

   RedoAction(MainActions owner)
   {
      super(owner);
      this.owner3 = owner;
   }

   @Override
   public boolean isEnabled()
   {
      return owner3.context.isFileOpen() && createSource().canRedo();
   }

	@Override
	public String getName()
	{
		// The redo description is fetched only when the command is enabled, so a disabled item
		// always reads "&Redo".
		if (!isEnabled()) {
			return "&Redo";
		} else {
			return "&Redo " + createSource().getRedoDescription();
		}
	}

	@Override
	public int getMenuFlags()
	{
		return 4325466;
	}

	@Override
	public IconKey getIcon()
	{
		return IconKey.REDO;
	}

	@Override
	public int getFlags()
	{
		return 262233;
	}

	@Override
	protected void onChanged()
	{
		createSource().redo();
	}
}
