/*
 * Report layout whose table is built on demand, asking the VAT report panel for its report each
 * time getTableModel is called.
 */
package com.meltalor.a.actions;

import com.meltalor.report.ReportBase;
import com.meltalor.a.report.ReportLayout;

class DefaultVatSummaryBuilder extends ReportLayout
{
    final VatReportPanel data;

    DefaultVatSummaryBuilder( VatReportPanel data, boolean page )
    {
        super( page );
        this.data = data;
    }

    @Override
    protected ReportBase getTableModel()
    {
        return data.buildReport();
    }
}
