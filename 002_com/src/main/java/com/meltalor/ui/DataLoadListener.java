/*
 * Listens for Job events and adds each job to the list model through the progress sink, after
 * first marking the progress busy.
 */
package com.meltalor.ui;

import com.meltalor.invoicing.Job;
import com.meltalor.model.data.JobList;
import com.meltalor.util.Listener2;

class DataLoadListener implements Listener2 {
    final DialogRegistry view;
    final JobList model;
    final DocumentController owner;

    DataLoadListener(final DocumentController main,
            final DialogRegistry view2,
            final JobList rows)
    {
        owner = main;
        view=view2;
    model=rows;
}public void startLoading(final Job item){
    // setBusy(true) returns the sink. The DeferredRefreshRunnable handed to it performs the actual
    // model add when the sink runs it.
    ProgressSink busy = view.progress.setBusy(true);
    busy.runLater(
            new DeferredRefreshRunnable(this, item)
    );
}public void onEvent(final  Object data){
    startLoading((Job)data);
}

}
