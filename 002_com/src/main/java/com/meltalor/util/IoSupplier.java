package com.meltalor.util;

import java.io.IOException;

/**
 * Supplies a result but may throw an IOException on failure.
 */
public interface IoSupplier {

  Object get() throws IOException;
}
