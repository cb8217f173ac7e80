/*
 * Turns each event into a report template selection: the event object is cast to a template and
 * passed to the report controller's changeSelection.
 */
package com.meltalor.a.editors;

import com.meltalor.report.ReportTemplate;
import com.meltalor.util.Listener2;

class ActionHandler implements Listener2
{
    final ReportController target;

    ActionHandler(ReportController target)
    {
        this.target = target;
    }

    public void handle(ReportTemplate item)
    {
        target.changeSelection(item);
    }

    public void onEvent(Object item)
    {
        handle((ReportTemplate) item);
    }
}
