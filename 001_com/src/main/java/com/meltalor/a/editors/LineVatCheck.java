package com.meltalor.a.editors;

import com.meltalor.ui.Provider;
import com.meltalor.ui.StatusMessage;

class LineVatCheck implements Provider
{
    final VatTreatmentModel lines;
    final int lineNumber;
    final LineItemEditor line;

    LineVatCheck(LineItemEditor returnLine, VatTreatmentModel returnLines, int returnLineNumber)
    {
        line = returnLine;
        lines = returnLines;
        lineNumber = returnLineNumber;
    }

    public StatusMessage getRoot()
    {
        // The number is used as given, so 3 gives "VAT on Line 3". The account name is read again
        // on every call.
        String name = "VAT on Line " + lineNumber;
        String val = line.getVatRateEntry().getName(); 
        return new AccountNameField(this, name, val).getRoot();
    }
}
