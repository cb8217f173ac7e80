/*
 * Parses a quantity with MoneyDateFormats.parseMoneyStrict, passing any ParseException to the
 * caller.
 */
package com.meltalor.importexport;

import com.meltalor.ui.MoneyDateFormats;

import java.math.BigDecimal;
import java.text.ParseException;

final class QuantityFieldParser extends FieldParser
{
   @Override
   public BigDecimal parse (String text) throws ParseException
   {
      return MoneyDateFormats.parseMoneyStrict (text);
   }
}
