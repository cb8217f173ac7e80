/*
 * Lists the three email parts; getAll returns them in declaration order.
 */
package com.meltalor.a.report;

public enum EmailField {
   TO,
   SUBJECT,
   BODY;

   public static EmailField[] getAll() {
      return values().clone();
   }
}
