/*
 * Runs the registered resolvers in the order they were added and stops at the first non-null
 * problem pair. An object passes only when every resolver returns null, so an empty chain accepts
 * everything.
 */
package com.meltalor.invoicing;
import com.meltalor.ledger2.Resolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ValidatorChain {

  private transient List
    validators = new ArrayList();

  public void addValidator(Resolver validator) {
    validators.add(validator);
  }

  public boolean isValid(Object obj) {
    return findFailure(obj) == null;
  }

  public Pair findFailure(Object newObj) {
    Iterator i = validators.iterator();
    while (i.hasNext()) {
      Resolver validator = (Resolver)i.next();
      Pair problem = validator.resolve(newObj);
      if (problem != null) {
        return problem;
      }
    }
    return null;
  }

}
