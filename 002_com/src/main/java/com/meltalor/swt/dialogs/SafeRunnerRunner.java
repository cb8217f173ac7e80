/*
 * Runs JFace safe runnables directly with no handling of its own: runtime exceptions pass through
 * unchanged, while checked ones are wrapped in RuntimeException.
 */
package com.meltalor.swt.dialogs;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.jface.util.ISafeRunnableRunner;

class SafeRunnerRunner implements ISafeRunnableRunner
{
	final MainController owner;

	SafeRunnerRunner(MainController owner)
	{
		this.owner = owner;
	}

	@Override
	public void run(ISafeRunnable runnable)
	{
		try
		{
			runnable.run();
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
