/*
 * Catch-all handler for exceptions that escape window event handling, which routes each one by
 * type. ThreadDeath is rethrown, an UnexpectedStateException root cause shows the trial dialog,
 * I/O root causes get a restart or disk-full message, and anything else gets a programming error
 * dialog, one at a time. Two static flags, shared by every instance, record whether the
 * application is closing and whether an error dialog is already up. Subclasses supply the parent
 * shell for every dialog.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppLog;
import com.meltalor.ui.DeleteActions;
import com.meltalor.util.UnexpectedStateException;
import com.meltalor.util.io.LineBreakConstants;
import com.meltalor.util.io.SnapshotStore;
import com.meltalor.util.io.WrappedIoException;

import java.io.IOException;

import org.eclipse.jface.window.Window.IExceptionHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

abstract class WindowExceptionHandler implements IExceptionHandler {
    static void markClosing() {
        // Nothing here resets closing, so after this call every recorded exception ends the
        // process.
        closing = true;
    }

    @Override public void handleException(Throwable cause) {
        if (cause instanceof ThreadDeath)
            throw (ThreadDeath) cause;
        Throwable rootCause = DeleteActions.rootCause(cause);
        // This case returns before the failure is recorded or logged.
        if (rootCause instanceof UnexpectedStateException) {
            TrialDialog dialog = new TrialDialog(getParentShell());
            dialog.setIconType(SWT.ICON_ERROR);
            dialog.open();
            return;
        }
        // Recorded for every remaining exception, before the closing check, so failures during
        // shutdown are captured too.
        SnapshotStore.recordFailure(cause);

        if (closing) {
            AppLog.logInfo("Exception while closing; forcing exit", cause);
            System.exit(1);
            return;
        }

        AppLog.logInfo("Catch-all exception message box", cause);
        Throwable rootCause2 = DeleteActions.rootCause(cause);
        if (rootCause2 instanceof IOException) {
            // Tests the outer exception, not the root: a WrappedIoException gets the restart
            // notice, and any other chain ending in an IOException gets the disk message.
            if (cause instanceof WrappedIoException) {
                MessageBox messageBox = new MessageBox(getParentShell(), SWT.ICON_INFORMATION | SWT.OK);
                messageBox.setText("Please Restart Ledgerline");
                messageBox.setMessage("Due to an earlier error, you must " +
                        "restart Ledgerline before making further changes.");
                messageBox.open();
                return;
            }
            String text = "Unable to write to disk. Please check the drive is not full"
                + " or read-only."
                + LineBreakConstants.lineSeparator
                + "To safeguard your file, you must restart "
                + "Ledgerline before making further changes.";
            WidgetUtils.showMessage(getParentShell(), "Error", text);
            return;
        }

        // Only the first error gets a dialog; errors raised while it is
        // showing are dropped (they have already been logged above).
        if (handlingError)
            return;

        try {
            handlingError = true;
            new ProgrammingErrorDialog(getParentShell(), cause).open();
        } finally {
            // Reset in finally so an exception from the dialog itself cannot leave later errors
            // without a dialog for good.
            handlingError = false;
        }
    }

    protected abstract Shell getParentShell();

    private static boolean closing = false;
    private static boolean handlingError = false;
}
