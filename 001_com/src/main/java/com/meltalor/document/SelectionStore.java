package com.meltalor.document;

import com.meltalor.documents.DocumentTemplates;

public class SelectionStore {

  private final DocumentSession context;

  public SelectionStore(DocumentSession context) {
    this.context = context;
  }

  public DocumentTemplates getSelection() {
    return context.getDocument().getTemplates();
  }

  /**
   * Sets the templates by executing a FilterHandler change, not by writing to the document.
   */
  public void setSelection(DocumentTemplates value) {
    context.invoke(
        new FilterHandler(value), new ReferenceSerializer());
  }
}
