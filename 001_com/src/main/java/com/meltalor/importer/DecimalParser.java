/*
 * Parses number text with Formats.parseNumberStrict and may throw ParseException.
 */
package com.meltalor.importer;

import com.meltalor.ui.Formats;

import java.math.BigDecimal;
import java.text.ParseException;

class DecimalParser extends ValueParser {
    @Override
    public BigDecimal parse(String s) throws ParseException {
        return Formats.parseNumberStrict(s);
    }
}
