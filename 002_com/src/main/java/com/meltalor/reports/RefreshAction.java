package com.meltalor.reports;

import com.meltalor.ui.IconKey;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.ChangeSource;

/**
 * Rebuilds the panel's current report state from the latest ledger data.
 */
class RefreshAction extends SelectionAction {
   final ReportsPanel panel;

   RefreshAction(ReportsPanel panel, String text, ChangeSource source) {
      super(text, source);

      this.panel = panel;
   }

   @Override
   public IconKey getIcon() {
      return IconKey.REFRESH;
   }

   /**
    * The report argument is ignored; the panel refreshes whatever is selected at that moment.
    */
   protected void refreshPanel(Report report) {
      this.panel.refreshSelection();
   }

   @Override
   public String getCategory() {
      // The category is the action text, "Refresh" as created by ReportsPanel.
      return getText();
   }

   @Override
   protected Report selectedTransaction() {
      return this.panel.selectedReport;
   }

   @Override
   protected void onSelected(Object selection) {
      refreshPanel((Report) selection);
   }
}
