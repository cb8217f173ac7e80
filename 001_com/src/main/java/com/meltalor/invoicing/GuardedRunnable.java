package com.meltalor.invoicing;

/**
 * A runnable which invokes a guarded operation. The owner is told
 * before and after the task runs for the given key, so that the
 * operation itself does not have to check explicitly whether or not
 * it has been re-entered. 
 */
class GuardedRunnable implements Runnable {
    
    final AllocatedPayment key;
    final Runnable task;
    final TransactionManager owner;
    
    GuardedRunnable(TransactionManager owner, AllocatedPayment key, 
            Runnable task) {
        this.owner = owner;
        this.key = key;
        this.task = task;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // The key is marked before the task starts.
        owner.applyEdit(key, true);
        try {
            task.run();
        } finally {
            // In finally so the owner is told the edit ended even when the task throws.
            owner.applyEdit(key, false);
        }
    }
}
