/*
 * Registers a name or extends a trial by launching an external registration executable through
 * SwtHackUtils.launch, passing the data as command-line parameters. Registration state is read
 * back from the system preferences node of Registration.regDataClass. A launch that returns false
 * becomes RegistrationFailedException.
 */
package com.meltalor.util;

import java.util.prefs.Preferences;

import com.meltalor.AppLog;

import org.eclipse.swt.widgets.SwtHackUtils;

final class ExeRegistrar implements Registrar {

  public Preferences getPreferences() {
    return Preferences.systemNodeForPackage(Registration.regDataClass);
  }

  public void register(String name, String key) throws RegistrationFailedException {
    // The check is the MD5 hex of a fixed salt followed by name and key;
    // RegisterPurchaseCode.registerPurchase accepts its three arguments only when this same
    // formula matches.
    String full = "<registration-salt>" + name + key;
    String hash = Md5Hash.md5Hex(full);
    String parameters = StringUtil.escape(name) + " " + StringUtil.escape(key) + " " + hash;
    //the key and check are left out of the log
    AppLog.log("Registration params: " + StringUtil.escape(name));
    launchInstaller(parameters);
  }

  private void launchInstaller(String parameters) throws RegistrationFailedException {
    if (!SwtHackUtils.launch("Ledgerwise Registration.exe", parameters)) {
      throw new RegistrationFailedException();
    }
  }

  public void extendTrial(int extensionDays) throws RegistrationFailedException {
    launchInstaller(Integer.toString(extensionDays));
  }
}
