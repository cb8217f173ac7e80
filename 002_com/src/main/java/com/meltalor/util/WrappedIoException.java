/*
 * IOException with no message that carries another throwable as its cause, which getCause returns.
 */
package com.meltalor.util;

import java.io.IOException;

public class WrappedIoException extends IOException {

  private final Throwable cause;

  public WrappedIoException(Throwable e) {
    cause = e;
  }
  
  @Override
  public Throwable getCause() {
    return cause;
  }
}
