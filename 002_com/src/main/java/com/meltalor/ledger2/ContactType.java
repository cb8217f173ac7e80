package com.meltalor.ledger2;

public enum ContactType {
  CUSTOMER("Customer", false),
  SUPPLIER("Supplier", true);
  
  public final String label;
  /**
   * True only for SUPPLIER.
   */
  public final boolean supplier;
  /**
   * The opposite flag, as part 1's opening balance rows (a/editors/LineEditModel) read it: the sign
   * rule passed to Formats with the amounts (a customer's are positive, a supplier's negative).
   */
  public final boolean isCustomer;
  
  /**
   * Each caller gets its own array, so changes to it do not affect others.
   */
  public static ContactType[] copyOfValues() {
    return values().clone();
  }
  
  ContactType(String label, boolean supplier) {
    this.label = label;
    this.supplier = supplier;
    this.isCustomer = !supplier;
  }

  /** The label, as the contact list actions (reports.DeleteItemAction, EditDocumentAction) read it. */
  public String getLabel() {
    return label;
  }
}
