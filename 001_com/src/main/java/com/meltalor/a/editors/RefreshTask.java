package com.meltalor.a.editors;

/**
 * Run by the line and allocation models after each edit: the payment editor rechecks its status.
 */
class RefreshTask implements Runnable {

    final PaymentEditor editor;

    RefreshTask(PaymentEditor editor) {
        this.editor = editor;
    }

    public void run() {
        editor.refresh();
    }
}
