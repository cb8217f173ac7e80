/*
 * Yields true only when the text equals "true" ignoring case, and false for any other text.
 */
package com.meltalor.importexport;

final class BooleanFieldParser extends FieldParser
{
   @Override
   public Boolean parse (String text)
   {
      return new Boolean (text);
   }
}
