package com.meltalor.swt.dialogs;

class RefreshLabelTask
implements Runnable {
    final StatusPanel panel;

    RefreshLabelTask(StatusPanel panel) {
        this.panel = panel;
    }

    public void run() {
        // runs of nine spaces in the summary are shown as comma separators
        this.panel.label.setText(this.panel.owner.model.getDetails().getSummary().replaceAll("         ", ", "));
        // Passing true discards cached sizes, so the label can resize to fit its new text.
        this.panel.container.layout(true);
    }
}
