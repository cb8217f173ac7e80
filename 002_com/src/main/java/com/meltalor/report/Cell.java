package com.meltalor.report;

import com.meltalor.account.Amount;

import org.apache.commons.lang.Validate;

/**
 * An individual row cell.
 */
public abstract class Cell {

   /** Returns a cell with the given text value. */
   public static Cell ofText(String value) {
      // Nulls are rejected here, so the subclasses never receive a null value.
      Validate.notNull(value);
      return new TextCell(value);
   }

   /** Returns a cell with the given money value. */
   public static Cell ofMoney(Amount amount, boolean inverted) {
      Validate.notNull(amount);
      return new MoneyCell(amount, inverted);
   }

   /** Returns a cell with the given date value. */
   public static Cell ofDate(a.a.a.b date) {
      Validate.notNull(date);
      return new DateCell(date);
   }

   /**
    * @return the display string for the cell.
    */
   @Override
   public abstract String toString();

   /**
    * Package-private, so cells are created only through the factory methods or by subclasses in
    * this package.
    */
   Cell() {
   }

}
