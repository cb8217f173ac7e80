/*
 * Observed action that refreshes the reports panel. Its target is the panel's selected report, and
 * applying it makes the panel rebuild its current selection.
 */
package com.meltalor.reports;

import com.meltalor.ui.ImageResource;
import com.meltalor.actions.ObservedAction;
import com.meltalor.util.ListenerRegistry;

class RefreshAction extends ObservedAction {
   final ReportsPanel panel;

   RefreshAction(ReportsPanel panel, String text, ListenerRegistry source) {
      super(text, source);

      this.panel = panel;
   }

   @Override
   public ImageResource getIcon() {
      return ImageResource.REFRESH;
   }

   protected void refreshPanel(CachedReport report) {
      // The rebuild works from the panel's own selectedReport rather than from the report passed
      // in.
      this.panel.refreshSelection();
   }

   @Override
   public String getStatusText() {
      // The status text is the action's name.
      return getName();
   }

   @Override
   protected CachedReport getTarget() {
      return this.panel.selectedReport;
   }

   @Override
   protected void applyTo(Object selection) {
      refreshPanel((CachedReport) selection);
   }
}
