package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;

class LineVatCheck implements Provider
{
    final VatTreatmentModel lines;
    final int lineNumber;
    final LineItemEditor line;

    LineVatCheck(LineItemEditor line, VatTreatmentModel lines, int lineNumber)
    {
        this.line = line;
        this.lines = lines;
        this.lineNumber = lineNumber;
    }

    public StatusMessage getRoot()
    {
        // The number is used as given, so 3 gives "VAT on Line 3". The VAT rate text is read again
        // on every call.
        String name = "VAT on Line " + lineNumber;
        String rateText = line.getVatRateEntry().getName(); 
        return new AccountNameField(this, name, rateText).getRoot();
    }
}
