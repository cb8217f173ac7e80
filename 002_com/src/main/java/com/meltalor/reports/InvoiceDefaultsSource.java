package com.meltalor.reports;

import com.meltalor.a.report.ReportLayout;
import com.meltalor.report.ReportBase;

/**
 * Report layout whose table model is whatever ReportsPanel holds as selectedState at the moment it
 * is asked.
 */
class InvoiceDefaultsSource extends ReportLayout {

  InvoiceDefaultsSource(ReportsPanel owner, boolean landscape) {
    super(landscape);
    this.owner = owner;
  }

  @Override
  protected ReportBase getTableModel() {
    return owner.selectedState;
  }

  final ReportsPanel owner;
}
