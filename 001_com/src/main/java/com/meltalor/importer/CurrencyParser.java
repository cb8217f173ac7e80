/*
 * Parses money text with Formats.parseMoneyFlexible and returns its signed BigDecimal value.
 */
package com.meltalor.importer;

import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.text.ParseException;

class CurrencyParser extends ValueParser {
    @Override
    public BigDecimal parse(String s) throws ParseException {
        return Formats.parseMoneyFlexible(s, true).signedValue(true);
    }
}
