package com.meltalor.document;

import com.meltalor.invoicing.TaxCodeRegistry;

public class ContextHolder {

  private final TaxCodeRegistry store;
  private final String userName;
  private final DocumentSession context;

  /**
   * Captures the session's tax code registry and user name at construction.
   */
  public ContextHolder(DocumentSession context) {
    this.context = context;
    store = context.getDocument().taxCodes;
    userName = context.getUserName();
  }

}
