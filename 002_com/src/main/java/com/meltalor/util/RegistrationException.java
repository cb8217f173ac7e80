/*
 * Checked exception that carries a non-null FailureReason telling callers why a key was rejected.
 */
package com.meltalor.util;

import org.apache.commons.lang.Validate;

public class RegistrationException extends Exception {

  public final FailureReason reason;

  public RegistrationException(FailureReason reason) {
    Validate.notNull(reason);
    this.reason = reason;
  }
}
