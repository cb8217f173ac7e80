/*
 * Returns the first validation message among the non-blank VAT treatment lines, or null when every
 * checked line passes.
 */
package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;

class FirstErrorFinder implements Provider
{
    final VatTreatmentModel lines;

    FirstErrorFinder(VatTreatmentModel lines)
    {
        this.lines = lines;
    }

    public StatusMessage getRoot()
    {
        // The bound stops one short of the end, so the last entry is never checked; with 3 entries
        // only indexes 0 and 1 are checked.
        for (int i = 0; i < lines.entries.size() - 1; i++)
        {
            LineItemEditor line = (LineItemEditor) lines.entries.get(i);

            // Blank lines are skipped entirely, so an empty line never reports a missing amount.
            if (!line.isBlank())
            {
                // Checks run in order: amount, then account, then VAT only when VAT is
                // enabled. The first message found wins.
                StatusMessage m1 = line.getAmountField().getRoot();

                if (m1 != null)
                {
                    return m1;
                }

                StatusMessage m2 = line.getAccountField().getRoot();
                if (m2 != null)
                {
                    return m2;
                }
                if (lines.vatEnabled)
                {
                    StatusMessage m3 = line.getVatField().getRoot();
                    if (m3 != null)
                    {
                        return m3;
                    }
                }
            }
        }
        return null;
    }
}
