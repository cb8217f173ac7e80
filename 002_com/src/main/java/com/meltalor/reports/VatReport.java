/*
 * Base for VAT reports whose data is a PeriodPair, by default the current VAT period, which are
 * set up through a VatReportForm and require submission.
 */
package com.meltalor.reports;

import com.meltalor.report.PeriodPair;
import com.meltalor.transaction.view.Document;
import com.meltalor.ui.ResultCallback;
import com.meltalor.ui.ViewRegistry;
import com.meltalor.ui.forms.VatPeriods;
import com.meltalor.ui.forms.VatReportForm;
import com.meltalor.util.Listener2;

public abstract class VatReport extends Report {

  public VatReport(String name, String description) {
    super(name, description, ReportCategory.VAT);
  }

  protected PeriodPair getVatPeriod() {
    return VatPeriods.currentPeriod();
  }

  @Override
  void setupView(ViewRegistry viewRegistry, Document session, Listener2 listener) {
    ResultCallback callback = viewRegistry.getHandler(VatReportForm.class);
    VatReportForm form = new VatReportForm((PeriodPair) getData());
    // The listener is attached before the form is handed to the handler, so it is in place for any
    // event the form raises once shown.
    form.getEvents().addListener(listener);
    callback.onResult(form);
  }

  @Override
  boolean requiresSubmission() {
    return true;
  }

  @Override
  protected Object createDefaultData() {
    return getVatPeriod();
  }
}
