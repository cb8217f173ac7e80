/*
 * Parses an amount column with MoneyDateFormats.parseMoneyValue and converts the result to a
 * BigDecimal; a parse failure reaches the caller as a ParseException.
 */
package com.meltalor.importexport;

import com.meltalor.ui.MoneyDateFormats;

import java.math.BigDecimal;
import java.text.ParseException;

final class AmountFieldParser extends FieldParser
{
   @Override
   public BigDecimal parse (String text) throws ParseException
   {
      return MoneyDateFormats.parseMoneyValue (text, true)
            .toDecimal (true);
   }
}
