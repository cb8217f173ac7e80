package com.meltalor.a.editors;

import com.meltalor.report2.ReportBase;
import com.meltalor.report.AutoWidthTableReport;

/**
 * Auto-width table report whose table spec is the VAT payment editor's editor model, fetched again
 * on every call.
 */
class RecordSourceAdapter extends AutoWidthTableReport {
	final VatPaymentEditor context;

	RecordSourceAdapter(VatPaymentEditor context, boolean withLineNumbers) {
		super(withLineNumbers);
		this.context = context;
	}

	@Override
	protected ReportBase getTableSpec() {
		return context.getEditorModel();
	}
}
