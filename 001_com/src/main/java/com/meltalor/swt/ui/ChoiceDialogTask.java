/*
 * Shows a SwitchFileDialog for the recent and chosen export records, parented to the reporter's
 * shell, and returns the user's choice through a caller-supplied array.
 */
package com.meltalor.swt.ui;

import com.meltalor.swt.dialogs.SwitchFileDialog;
import com.meltalor.ui.ExportRecord;
import com.meltalor.ui.FileOpenChoice;

class ChoiceDialogTask implements Runnable {
    final ExportRecord         recentFile;
    final ExportRecord        chosenFile;
    final FileOpenChoice[] choices;
    final SwtProgressReporter            reporter;

    ChoiceDialogTask(SwtProgressReporter progressReporter,
            ExportRecord recentFile, ExportRecord chosenFile, FileOpenChoice[] choiceHolder) {
        this.reporter = progressReporter;
        this.recentFile = recentFile;
        this.chosenFile = chosenFile;
        this.choices = choiceHolder;
    }

    @Override
    public void run() {
        SwitchFileDialog dialog = new SwitchFileDialog(reporter.shell, recentFile, chosenFile);
        dialog.open();
        // The array works as an out-parameter: it needs at least one slot, and the caller reads
        // index 0 after run returns.
        choices[0] = dialog.getChoice();
    }
}
