/*
 * Base for a titled panel with an icon that owns a map from action commands to actions. The
 * constructor validates the setup and then registers print preview plus print, email as PDF, XLS
 * export and PDF export. setPageSetup later pushes one page setup into all five of those through
 * getAction, so each of those commands must stay mapped. Subclasses supply the title and model and
 * may add or replace actions through putAction.
 */
package com.meltalor.reports;

import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ActionCommand;
import com.meltalor.ui.IconKey;
import com.meltalor.ui.Matcher2;
import com.meltalor.ui.ValidatedSetup;
import com.meltalor.actions.BaseAction;
import com.meltalor.actions.PrintOption;
import com.meltalor.actions.PrintPreviewAction;
import com.meltalor.actions.ReportExportAction;
import com.meltalor.a.report.BaseReport;
import com.meltalor.a.report.ReportGroup;
import com.meltalor.util.ChangeSource;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public abstract class Panel {
   public final ValidatedSetup app;
   public final String title;
   public final IconKey icon;

   private final Map actions = new HashMap();

   public Panel(ValidatedSetup app, String title, IconKey icon) {
      Validate.notNull(app);
      Validate.notNull(title);
      Validate.notNull(icon);

      // Setup validation runs before any field is assigned and before any action is created.
      app.validateSetup();
      this.icon = icon;
      this.title = title;
      this.app = app;

      // The fields must already be set, because every default action is built from this.app.
      registerDefaultActions();

      putDefaultAction(ActionCommand.PRINT, PrintOption.PRINT);
      putDefaultAction(ActionCommand.EMAIL_AS_PDF, PrintOption.EMAIL);

      putDefaultAction(ActionCommand.EXPORT_TO_XLS, PrintOption.EXPORT_TO_XLS);
      putDefaultAction(ActionCommand.EXPORT_TO_PDF, PrintOption.EXPORT_TO_PDF);
   }

   private void putDefaultAction(ActionCommand command, PrintOption option) {
      putAction(command, new ReportExportAction(option, this.app));
   }

   @Override
   public String toString() {
      return "[panel = " + this.title + "]";
   }

   public abstract String getTitle();

   public abstract ChangeSource createModel();

   protected String formatTitle(int count, String pattern) {
      // The count is the only argument, so the pattern refers to it as {0}; for example, 5 with
      // "{0} Reports" gives "5 Reports".
      return MessageFormat.format(pattern, new Integer[] { new Integer(count) });
   }

   public void onActivate() {
   }

   public Map getActions() {
      // Callers get a read-only view. Subclasses change entries through putAction, which replaces
      // any action already under the same command.
      return Collections.unmodifiableMap(this.actions);
   }

   protected void putAction(ActionCommand command, BaseAction action) {
      this.actions.put(command, action);
   }

   private void registerDefaultActions() {
      putAction(ActionCommand.PRINT_PREVIEW, new PrintPreviewAction(this.app));
   }

   protected final void initPageSetup(Document document, BaseReport report) {
      // A null report clears the selection on all five page-setup actions instead of building a
      // report group.
      setPageSetup((report == null) ? null : ReportGroup.of(document, report));
   }

   public final void setPageSetup(ReportGroup pageSetup) {
      getAction(ActionCommand.PRINT_PREVIEW).setSelection(pageSetup);
      getAction(ActionCommand.PRINT).setSelection(pageSetup);
      getAction(ActionCommand.EMAIL_AS_PDF).setSelection(pageSetup);
      getAction(ActionCommand.EXPORT_TO_XLS).setSelection(pageSetup);
      getAction(ActionCommand.EXPORT_TO_PDF).setSelection(pageSetup);
   }

   private ReportExportAction getAction(ActionCommand command) {
      // Each looked-up action is cast to ReportExportAction.
      return (ReportExportAction) getActions().get(command);
   }

   public Matcher2 createSelectionState() {
      return Matcher2.EMPTY_MATCHER;
   }
}
