/*
 * Returns the text unchanged, and a blank cell defaults to "" rather than null.
 */
package com.meltalor.importexport;

final class StringFieldParser extends FieldParser
{
   @Override
   public String parse (String text)
   {
      return text;
   }

   @Override
   public String defaultValue()
   {
      return "";
   }
}
