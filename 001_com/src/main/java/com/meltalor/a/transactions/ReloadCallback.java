package com.meltalor.a.transactions;

import com.meltalor.util.Callback;

class ReloadCallback implements Callback {
    final ExportWatcher target;

    ReloadCallback(ExportWatcher target) {
        this.target = target;
    }

    @Override
    public void onEvent(Object arg) {
        // Any event unregisters the target, and the argument is ignored.
        target.unregister();
    }
}
