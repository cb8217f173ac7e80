/*
 * Command-line tool that writes into the RegData preferences node. One argument is parsed as an
 * expiry day count. Otherwise three arguments are expected: name, key, and a check that must equal
 * the MD5 hex of the salt, name and key, or nothing is stored.
 */
package com.meltalor.util;

import MRC114_259399.RegData;

import java.util.prefs.Preferences;

public class RegisterPurchaseCode {

  public static void main(String[] args) {
    System.out.println("Registering with RegData class = " + RegData.class);
    Preferences regData = Preferences.systemNodeForPackage(MRC114_259399.RegData.class);
    
    if (args.length == 1) {
      setExpiryFromArgs(args, regData);
    } else {
      registerPurchase(args, regData);
    }

  }

  private static void setExpiryFromArgs(String[] args, Preferences regData) {
    // A non-numeric argument throws NumberFormatException.
    regData.putLong("EXPDATE", Integer.parseInt(args[0]));
  }

  private static void registerPurchase(String[] args, Preferences regData) {
    String regTo = args[0];
    String purchKey = args[1];
    String check = args[2];
    System.out.println("Register purchase params regTo: " + regTo + ", purchKey = " + purchKey + ", check = " + check);
    // The comparison is exact and case-sensitive, and Md5Hash always produces uppercase hex.
    if (!check.equals(Md5Hash.md5Hex("<registration-salt>" + regTo + purchKey))) {
      System.out.println("Check failed");
      return;
    }
    regData.put("REGNAME", regTo);
    regData.put("REGKEY", purchKey);
    System.out.println("Register purchase complete");
  }

}
