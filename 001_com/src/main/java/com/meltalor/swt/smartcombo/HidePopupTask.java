package com.meltalor.swt.smartcombo;

class HidePopupTask implements Runnable {

    final ComboBase host;

    HidePopupTask(ComboBase host) {
        this.host = host;
    }

    /**
     * Closes the popup only if the host still exists and neither the pop-up shell's focus, a visible
     * menu nor ignoreFocusLost keeps it open.
     */
    public void run() {
        if (host.isDisposed()) {
            return;
        }
        if (host.popup.isFocusControl()) {
            return;
        }
        if (host.isMenuShowing()) {
            return;
        }
        if (host.isDisposed()) {
            return;
        }
        if (host.ignoreFocusLost()) {
            return;
        }
        host.setOpen(false);
    }
}
