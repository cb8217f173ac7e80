/*
 * A table report titled "VAT Summary", portrait or landscape, built from a VAT return detail
 * report. It gathers the source's company, a subtitle from the source's description and three
 * columns, then hands them to VatReturnBoxes as the table spec.
 */
package com.meltalor.a.editors;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TaxInfo;
import com.meltalor.report2.ReportBase;
import com.meltalor.report.ReportColumn;
import com.meltalor.report2.VatReturnDetailReport;
import com.meltalor.report.AutoWidthTableReport;
import com.meltalor.util.io.LineBreakConstants;

import java.util.ArrayList;
import java.util.List;

class VatSummaryReport extends AutoWidthTableReport
{
    VatSummaryReport(final VatPaymentEditor owner, final boolean portrait,
                     final VatReturnDetailReport vatSource)
    {
        super(portrait);
        this.owner = owner;
        this.vatSource = vatSource;
    }

    final VatReturnDetailReport vatSource;

    final VatPaymentEditor owner;

    @Override
    protected ReportBase getTableSpec()
    {
        final Company company = this.vatSource.getCompany();
        final TaxInfo taxInfo = company.getContactDetails().getTaxInfo();
        String subtitle = this.vatSource.describe(true);

        // The VAT registration line is added only when the company's contact details carry tax
        // info. It is placed on its own line using the separator constant.
        if (taxInfo != null)
            subtitle += LineBreakConstants.lineSeparator + "VAT Reg: " + taxInfo.getVatNumber();

        return new VatReturnBoxes(this, "VAT Summary", company, buildColumns(), subtitle);
    }

    private List buildColumns()
    {
        // The columns are Box, an unlabelled description and Amount, with widths of 200, 600 and
        // 200. The middle column is therefore three times as wide as each of the others.
        final List result = new ArrayList();
        result.add(new ReportColumn("Box", 200));
        result.add(new ReportColumn("", 600));
        result.add(new ReportColumn("Amount", true, false, 200));
        return result;
    }
}
