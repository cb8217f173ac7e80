/*
 * Turns rate text into a TaxRate through Formats.parseRate.
 */
package com.meltalor.importer;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.ui.Formats;

class TypeParser extends ValueParser {
    @Override
    public TaxRate parse(String s) {
        return Formats.parseRate(s);
    }
}
