package com.meltalor.invoicing;

/**
 * Deferred step that reloads firstLoad from state; the register's replace runs it and then
 * announces the changed document.
 */
class SaveTask implements Runnable
{
    final TransactionService postingService;
    final Document2 firstLoad;
    final DocumentData state;

    SaveTask(TransactionService postingService, Document2 firstLoad, DocumentData state)
    {
        this.postingService = postingService;
        this.firstLoad = firstLoad;
        this.state = state;
    }

    public void run()
    {
        firstLoad.initialize(state);
    }
}
