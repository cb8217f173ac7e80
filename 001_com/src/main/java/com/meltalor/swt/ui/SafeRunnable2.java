/*
 * Runnable wrapper that runs the wrapped task only while the given control is not yet disposed,
 * and otherwise does nothing.
 */
package com.meltalor.swt.ui;

import org.eclipse.swt.widgets.Control;

class SafeRunnable2 implements Runnable {
    final Control control;
    final Runnable runnable;

    SafeRunnable2(Control control, Runnable runnable) {
        this.control = control;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (control.isDisposed())
            return;
        runnable.run();
    }
}
