/*
 * Listener that casts each event to ReportTemplate and passes it to the owning PrintExportAction's
 * consumer; an event of any other type makes the cast throw ClassCastException.
 */
package com.meltalor.actions;

import com.meltalor.report.ReportTemplate;
import com.meltalor.util.Listener2;

class CommandDispatchListener implements Listener2 {
        
    final PrintExportAction owner;
    
    CommandDispatchListener(PrintExportAction owner) {
        this.owner = owner;
    }
    
    public void dispatch(ReportTemplate command) {
        owner.consumer.accept(command);
    }
    
    @Override
    public void onEvent(Object e) {
        dispatch((ReportTemplate)e);
    }
}
