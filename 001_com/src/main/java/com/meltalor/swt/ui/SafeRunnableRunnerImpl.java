package com.meltalor.swt.ui;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.jface.util.ISafeRunnableRunner;

/**
 * Runs JFace's SafeRunnables. A failure is reported through the main window's exception handler,
 * as a programming error, instead of JFace's own error box; once the window is gone the runnable's
 * own handler takes it.
 */
class SafeRunnableRunnerImpl implements ISafeRunnableRunner {
    final MainWindow window;

    SafeRunnableRunnerImpl(MainWindow window) {
        this.window = window;
    }

    public void run(ISafeRunnable code) {
        try {
            code.run();
        }
        catch (Throwable t) {
            if (window.isShellAlive())
                new ShellSupplier(window).handleException(t);
            else
                code.handleException(t);
        }
    }
}
