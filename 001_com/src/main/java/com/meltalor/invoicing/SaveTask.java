package com.meltalor.invoicing;

/**
 * Deferred step that reloads firstLoad from state, then points the reference index entry for that
 * document at state.label. If initialize throws, the index is left untouched.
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
        postingService.referenceIndex.update(TransactionService.keyOf(firstLoad), state.label);
    }
}
