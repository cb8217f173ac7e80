/*
 * Strategy for storing registration and trial data; getPreferences names the node that
 * Registration reads back, and both writers may fail with RegistrationFailedException.
 */
package com.meltalor.util;

import java.util.prefs.Preferences;

public interface Registrar {
  public Preferences getPreferences();
  public void register(String name, String key) throws RegistrationFailedException;
  public void extendTrial(int extensionDays) throws RegistrationFailedException;
}
