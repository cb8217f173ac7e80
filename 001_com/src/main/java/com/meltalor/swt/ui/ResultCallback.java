package com.meltalor.swt.ui;

import com.meltalor.util.Listener2;

class ResultCallback implements Listener2
{
    final DefaultTextDialog result;
    final CompanyDetailsPanel editor;

    ResultCallback(CompanyDetailsPanel editor, DefaultTextDialog result) {
        this.editor = editor;
        this.result = result;
    }

    /**
     * Each event copies the dialog's current text into the panel's default text.
     */
    public void onEvent(Object event) {
        editor.notes = result.getText();
    }
}
