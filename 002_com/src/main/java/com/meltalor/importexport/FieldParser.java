/*
 * Defines the per-column text conversion used by the importers: parse turns a cell's text into a
 * typed value, and defaultValue supplies the value for a blank optional cell, which is null unless
 * a subclass overrides it. Each constant is one shared instance per kind of column.
 */
package com.meltalor.importexport;

import java.text.ParseException;

public abstract class FieldParser
{
   FieldParser ()
   {
      super();
   }

   public abstract Object parse (String text) throws ParseException;

   public Object defaultValue()
   {
      return null;
   }

   public static final FieldParser STRING = new StringFieldParser();
   public static final FieldParser AMOUNT = new AmountFieldParser();
   public static final FieldParser QUANTITY = new QuantityFieldParser();
   public static final FieldParser UNIT_PRICE = new UnitPriceFieldParser();
   public static final FieldParser DATE = new DateFieldParser();
   public static final FieldParser BOOLEAN = new BooleanFieldParser();
   public static final FieldParser VAT_RATE = new VatRateFieldParser();
   public static final FieldParser LINE_COUNT = new IntegerFieldParser();
}
