/*
 * Lets code running off the UI thread prompt the user and report progress. Each prompt runs on the
 * shell's display through syncExec, which blocks the caller until the task finishes, and passes
 * its answer back through a one-element array that the task fills in.
 */
package com.meltalor.swt.ui;

import com.meltalor.ui.ExportRecord;
import com.meltalor.ui.FileOpenChoice;
import com.meltalor.ui.UserPrompts;

import org.apache.commons.lang.Validate;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SwtProgressReporter implements UserPrompts {
    public void showStatus(String name) {
        // A null progress monitor is allowed; status text is then dropped.
        if (progressMonitor != null)
            progressMonitor.setTaskName(name);
    }

    public void schedule(Runnable runnable) {
        Validate.notNull(runnable);
        display.syncExec(new BusyRunnable(this, runnable));
    }

    @Override public boolean confirm(String message, String title) {
        // If the task leaves the array as it is, the answer is false.
        final boolean[] result = new boolean[] { false };
        display.syncExec(new ValidateRunnable(this, result, message, title));
        return result[0];
    }

    @Override public FileOpenChoice askSwitchFile(ExportRecord chosenFile, ExportRecord recentFile) {
        // CANCEL is the answer when the task sets nothing.
        final FileOpenChoice[] result = new FileOpenChoice[] { FileOpenChoice.CANCEL };
        display.syncExec(new ChoiceDialogTask(this, recentFile, chosenFile, result));
        return result[0];
    }

    public SwtProgressReporter(Shell shell, IProgressMonitor progressMonitor) {
        Validate.notNull(shell);
        this.shell = shell;
        // The display is taken once from the shell, so a null shell is rejected first.
        this.display = shell.getDisplay();
        this.progressMonitor = progressMonitor;
    }

    final Display display;
    final Shell shell;
    private final IProgressMonitor progressMonitor;
}
