/*
 * Report layout that builds a three-column VAT summary table from a VAT report, with notes that
 * describe the report.
 */
package com.meltalor.a.actions;

import com.meltalor.ledger2.Allocation;
import com.meltalor.ledger2.EditContext;
import com.meltalor.report.ReportBase;
import com.meltalor.report.ReportColumn;
import com.meltalor.ledger.report.VatReportData;
import com.meltalor.a.report.ReportLayout;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.List;

class VatSummaryBuilder2 extends ReportLayout
{
    final VatReportPanel data;
    final VatReportData report;

    VatSummaryBuilder2( VatReportPanel data, boolean page, VatReportData report )
    {
        super( page );
        this.data = data;
        this.report = report;
    }

    @Override
    protected ReportBase getTableModel()
    {
        EditContext ec = report.getContext();
        Allocation registration = ec.getCompany().getVatRegistration();
        String notes = report.describe( true );
        // The registration number is added on a new line only when the company has a VAT
        // registration, so the notes then end in "VAT Reg: " followed by the number.
        if( registration != null )
        {
            notes += LineBreakConstants.NEWLINE+"VAT Reg: "+registration.getNumber();
        }
        return new VatSummaryTable( this, "VAT Summary", ec, buildColumns(), notes );
    }

    private List buildColumns()
    {
        List columns = new ArrayList();
        // Columns are Box, an untitled column and Amount, with widths of 200, 600 and 200.
        columns.add( new ReportColumn( "Box", 200 ) );
        columns.add( new ReportColumn( "", 600 ) );
        columns.add( new ReportColumn( "Amount", true, false, 200 ) );
        return columns;
    }
}
