/*
 * Parses a unit price with MoneyDateFormats.parseMoneyPattern and converts the result to a
 * BigDecimal; a parse failure reaches the caller as a ParseException.
 */
package com.meltalor.importexport;

import com.meltalor.ui.MoneyDateFormats;

import java.math.BigDecimal;
import java.text.ParseException;

final class UnitPriceFieldParser extends FieldParser
{
   @Override
   public BigDecimal parse (String text) throws ParseException
   {
      return MoneyDateFormats.parseMoneyPattern (text, true)
            .toDecimal (true);
   }
}
