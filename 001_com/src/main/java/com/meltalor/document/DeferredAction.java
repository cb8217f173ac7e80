/*
 * Applies an image to a Company in one of two ways. With immediate set, it becomes the company's
 * image. Otherwise it becomes the first page of the company's document templates.
 */
package com.meltalor.document;

import com.meltalor.documents.DocumentTemplates;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.EncodedImage;
import com.meltalor.util.io.Task;

public class DeferredAction implements Task {

  public final EncodedImage action;
  private final boolean immediate;

  public DeferredAction(EncodedImage action, boolean immediate) {
    this.action = action;
    this.immediate = immediate;
  }

  /**
   * Without immediate, the templates are read, changed and then stored back with setTemplates. The
   * method always returns null.
   */
  public Object apply(Company company) {
    if (immediate) {
      company.setImage(action);
    } else {
      DocumentTemplates t = company.getTemplates();
      t.setFirstPage(action);
      company.setTemplates(t);
    }
    return null;
  }

  public Object apply(Object o) {
    return apply((Company) o);
  }

}
