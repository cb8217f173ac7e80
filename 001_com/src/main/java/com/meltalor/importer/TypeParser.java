package com.meltalor.importer;

import com.meltalor.invoicing.TaxRate;
import com.meltalor.ui.Formats;

class TypeParser extends ValueParser {
    @Override
    public TaxRate parse(String s) {
        // The result is whatever Formats.parseRate returns for the text.
        TaxRate rate = Formats.parseRate(s);
        return rate;
    }
}
