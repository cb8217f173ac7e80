/*
 * Names the nine VAT return boxes, each with a display label. computeBoxes uses them as map keys,
 * and copyValues hands out a separate clone of the values array.
 */
package com.meltalor.ledger2;

public enum VatBox {
  BOX_1("Box 1 - VAT on Sales"), BOX_2("Box 2 - VAT on EU Aquisitions"), BOX_3(
      "Box 3 - VAT on Sales and EU Aquisitions"), BOX_4("Box 4 - VAT on Purchases"), BOX_5(
      "Box 5 - Net VAT to be Paid or Reclaimed"), BOX_6("Box 6 - Total Sales (ex VAT)"), BOX_7(
      "Box 7 - Total Purchases (ex VAT)"), BOX_8("Box 8 - Total EU Supplies (ex VAT)"), BOX_9(
      "Box 9 - Total EU Aquisitions (ex VAT)");

  public final String label;

  public static VatBox[] copyValues() {
    return values().clone();
  }

  private VatBox(String label) {
    this.label = label;
  }
}
