/*
 * Converts a column's text to a TaxRate with MoneyDateFormats.parseRate; it declares no checked
 * ParseException.
 */
package com.meltalor.importexport;

import com.meltalor.ui.MoneyDateFormats;
import com.meltalor.ledger2.TaxRate;

final class VatRateFieldParser extends FieldParser
{
   @Override
   public TaxRate parse (String text)
   {
      return MoneyDateFormats.parseRate (text);
   }
}
