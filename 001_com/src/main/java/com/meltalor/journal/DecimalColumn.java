/*
 * Column formatter that shows a BigDecimal as a tax rate by wrapping it in a TaxRate for the value
 * formatter.
 */
package com.meltalor.journal;

import com.meltalor.ledger2.TaxRate;
import com.meltalor.document.Formatter2;
import com.meltalor.document.ValueFormatter;

import java.math.BigDecimal;

class DecimalColumn
extends Formatter2 {

    DecimalColumn(String name, boolean alignRight) {
        super(name, alignRight);
    }

    public String formatDecimal(ValueFormatter formatter, BigDecimal decimalValue) {
        return formatter.formatTaxRate(new TaxRate(decimalValue));
    }

    @Override
    public String format(ValueFormatter formatter, Object value) {
        // Any value that is not a BigDecimal throws ClassCastException here.
        return formatDecimal(formatter, (BigDecimal) value);
    }
}
