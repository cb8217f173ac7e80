/*
 * Do-nothing observer behind ChangeObserver.NONE, which reports observing only the very same
 * instance.
 */
package com.meltalor.ui;

class NullChangeObserver implements ChangeObserver {
    public void changed() {
    }

    public boolean observes(final ChangeObserver owner) {
        return owner == this;
    }
}
