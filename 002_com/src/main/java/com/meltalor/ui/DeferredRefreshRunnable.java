/*
 * When run, adds the stored job to the owning listener's model, so the add waits until something
 * executes the runnable.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;

class DeferredRefreshRunnable implements Runnable {
    final Job item;
    final DataLoadListener owner;

    DeferredRefreshRunnable(final DataLoadListener listener, final Job item2){
        owner = listener;
    item=item2;
}public void run(){
    owner.model.add(item);
}

}
