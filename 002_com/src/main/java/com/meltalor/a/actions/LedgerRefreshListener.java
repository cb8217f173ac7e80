/*
 * Deferred handler that refreshes the report panel's results on the UI thread, whatever the event
 * carries.
 */
package com.meltalor.a.actions;

import com.meltalor.ui.DeferredHandler;

class LedgerRefreshListener extends DeferredHandler
{
    final ReportListPanel data;

    LedgerRefreshListener( ReportListPanel data )
    {
        this.data = data;
    }

    @Override
    public void handleOnUiThread( Object event )
    {
        data.results.refresh();
    }
}
