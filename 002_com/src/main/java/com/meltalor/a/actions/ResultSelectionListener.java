/*
 * Listener that casts each event to a BaseReport and shows it in the report list panel.
 */
package com.meltalor.a.actions;

import com.meltalor.a.report.BaseReport;
import com.meltalor.util.Listener2;

class ResultSelectionListener implements Listener2
{
    final ReportListPanel data;

    ResultSelectionListener( ReportListPanel data )
    {
        this.data = data;
    }

    public void onSelect( BaseReport report )
    {
        data.showReport( report );
    }

    public void onEvent( Object event )
    {
        onSelect( (BaseReport)event );
    }
}
