/*
 * Registrar that writes the registration name, key and trial expiry straight into the system
 * preferences node of Registration.regDataClass, the same node it returns for reading.
 */
package com.meltalor.util;

import java.util.prefs.Preferences;

final class PrefsRegistrar implements Registrar {

  public void register(String name, String key) {
    Preferences prefs = getPreferences();
    prefs.put("REGNAME", name);
    prefs.put("REGKEY", key);
  }
  
  public Preferences getPreferences() {
    return Preferences.systemNodeForPackage(Registration.regDataClass);
  }

  public void extendTrial(int extensionDays) {
    // The value is stored as-is under EXPDATE, which Registration reads as a number of days after
    // baseDate.
    getPreferences().putInt("EXPDATE", extensionDays);
  }

}
