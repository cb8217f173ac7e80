/*
 * Selection-driven action for configuring the report currently selected in the reports panel. It
 * is enabled only when that report is parameterised. When run, it binds the report to the panel's
 * registry and company, with a callback tied to this action and the report.
 */
package com.meltalor.reports;

import com.meltalor.ui.IconKey;
import com.meltalor.actions.SelectionAction;
import com.meltalor.util.ChangeSource;

import org.apache.commons.lang.Validate;

class ConfigureAction extends SelectionAction {
   final ReportsPanel panel;

   ConfigureAction(ReportsPanel panel, String text, ChangeSource source) {
      super(text, source);

      this.panel = panel;
   }

   @Override
   public IconKey getIcon() {
      return IconKey.CONFIGURE;
   }

   @Override
   public IconKey getLargeIcon() {
      return IconKey.CONFIGURE_LARGE;
   }

   @Override
   public String getCategory() {
      return "Configure";
   }

   @Override
   public boolean isEnabled() {
      // The base action's enabled check comes first; selectedTransaction() reads the panel's
      // selectedReport field.
      return (super.isEnabled() && selectedTransaction().isParameterised());
   }

   protected void configureReport(Report report) {
      Validate.isTrue(report.isParameterised());

      runConfigure(report);
   }

   private void runConfigure(Report report) {
      // The result callback receives both this action and the report being configured.
      report.bind(((ReportsPanel)this.panel).app.registry, this.panel.company, new ReportResultCallback(this, report));
   }

   @Override
   protected Report selectedTransaction() {
      return this.panel.selectedReport;
   }

   @Override
   protected void onSelected(Object selection) {
       this.configureReport((Report) selection);
   }
}
