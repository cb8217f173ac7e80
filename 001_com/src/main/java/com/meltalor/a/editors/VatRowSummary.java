/*
 * Summarises one invoice transaction for a VAT row. The title is the contact name, the label is
 * the filter date, and the icon depends on whether the transaction has tax. The summary is the
 * formatted sum of its line items. The lines are filtered by date first, so the total follows any
 * rate change. The row starts enabled.
 */
package com.meltalor.a.editors;

import app.calendar.CalendarDate;

import com.meltalor.account.Amount;
import com.meltalor.invoicing.AccountLineItem;
import com.meltalor.ledger2.InvoiceTransaction2;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Formats;
import com.meltalor.ui.ImageResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VatRowSummary
{
    public final String title;
    public final String label;
    public final String summary;
    public final ImageResource vatKind;

    private boolean enabled = true;
    InvoiceTransaction2 transaction;
    final CalendarDate source;

    List rows;

    public VatRowSummary(InvoiceTransaction2 invoiceForReport, CalendarDate filterDate)
    {
        transaction = invoiceForReport;
        source = filterDate;
        vatKind = transaction.hasTax() ? ImageResource.MONEY_OUT : ImageResource.MONEY_IN;
        title = transaction.getContact().getName();
        label = Formats.formatDate(source);
        rows = filterRows(filterDate, invoiceForReport.getLineItems());
        Amount total = InvoiceTransaction2.sumAmounts(rows);
        // The sign flag passed to formatMoney is whether the total is non-negative.
        summary = Formats.formatMoney(total, total.isNonNegative());
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    // From the rate change date on, lines at the previous standard rate are recalculated at the current one
    private List filterRows(CalendarDate filterDate, List lines2)
    {
        // Dates strictly before the change date get the original list back, not a copy.
        if (filterDate.isBefore(TaxRate.getStandardRateChangeDate()))
        {
            return lines2;
        }
        else
        {
            List result = new ArrayList();

            for (Iterator iter = lines2.iterator(); iter.hasNext();)
            {
                AccountLineItem line = (AccountLineItem) iter.next();

                // Matching lines are rebuilt with the same account and ex-tax amount, and with the
                // tax that the standard rate's addTax gives; other lines are kept as they are.
                if (line.getTaxRate().equals(TaxRate.previousStandard()))
                {
                    TaxRate newRate = TaxRate.standard();

                    Amount newVat = newRate.addTax(line.getAmountExTax());
                    AccountLineItem updatedLine = new AccountLineItem(
                        line.getAccount(), line.getAmountExTax(), newRate, newVat);
                    
                    result.add(updatedLine);
                }
                else
                {
                    result.add(line);
                }
            }
            return result;
        }
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
