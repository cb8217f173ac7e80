package com.meltalor.invoicing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValidatorChain {

  private transient List
    validators = new ArrayList();

  public void addValidator(Converter validator) {
    validators.add(validator);
  }

  public boolean isValid(Object obj) {
    return findFailure(obj) == null;
  }

  /**
   * Validators run in the order they were added, and the first non-null problem is returned. An
   * empty chain returns null, which counts as valid.
   */
  public Pair findFailure(Object newObj) {
    Iterator i = validators.iterator();
    while (i.hasNext()) {
      Converter validator = (Converter)i.next();
      Pair problem = validator.convert(newObj);
      if (problem != null) {
        return problem;
      }
    }
    return null;
  }

}
