/*
 * Central licence state: decides trial versus registered, works out expiry and days left, checks
 * purchase and extension keys, and builds the status text. Every read goes through the preferences
 * node of currentRegistrar. That is the preferences-based registrar on macOS and the
 * executable-launching one elsewhere, and writes are handed to it too. Expiry is a day count after
 * baseDate under EXPDATE. A name is registered when REGNAME is present.
 */
package com.meltalor.util;

import MRC114_259399.RegData;

import calendar.date.util.CalendarDate;

import com.meltalor.util.io.LineBreakConstants;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.SwtHackUtils;

public class Registration {
  
  private static final Registrar exeRegistrar = 
      new ExeRegistrar();
  private static final Registrar prefsRegistrar = 
      new PrefsRegistrar();
  /**
   * Chosen once, when the class loads, from SwtHackUtils.isMac.
   */
  public static final Registrar defaultRegistrar = 
      SwtHackUtils.isMac ? prefsRegistrar : exeRegistrar;
  public static final CalendarDate baseDate = new CalendarDate(2000, 1, 1);
  public static final Class regDataClass = RegData.class;
  private static Registrar currentRegistrar = defaultRegistrar;

  public static CalendarDate getExpiryDate() {
    // A missing EXPDATE gives 0, so the expiry falls on baseDate itself.
    int expiryValue = getRegistrarPreferences().getInt("EXPDATE", 0);
    return baseDate.plusDays(expiryValue);
  }

  public static boolean isExpired() {
    // Registered copies never expire; a trial is expired once getDaysLeft is 0 or less.
    return isTrial() && getDaysLeft() <= 0;
  }

  public static int getDaysLeft() {
    return daysUntil(getExpiryDate());
  }

  private static int daysUntil(CalendarDate expiryDate) {
    return Clock.now().daysUntil(expiryDate);
  }

  public static boolean isTrial() {
    // Mac store builds are never trials, whatever data is stored.
    if (SwtHackUtils.isMacStore) return false;
    return getRegisteredName() == null;
  }

  public static String getRegisteredName() {
    return getRegistrarPreferences().get("REGNAME", null);
  }
  
  public static String getRegisteredKey() {
    return getRegistrarPreferences().get("REGKEY", null);
  }

  private static Preferences getRegistrarPreferences() {
    return currentRegistrar.getPreferences();
  }

  public static void register(String name, String key) throws RegistrationException, RegistrationFailedException {
    // The key is trimmed and uppercased before checking, so lowercase input and surrounding spaces
    // are accepted.
    name = name.trim();
    key = key.trim().toUpperCase(Locale.ENGLISH);
    if (matchesRegistrationKey(name, key)) {
      applyRegistration(name, key);
    } else {
      // A key that passes its own check digits but was made for another name reports
      // DOES_NOT_MATCH_NAME; anything else reports NOT_A_KEY.
      throw new RegistrationException(isValidPurchaseKey(key) ? 
          FailureReason.DOES_NOT_MATCH_NAME : 
            FailureReason.NOT_A_KEY);
    }
  }

  private static boolean isValidPurchaseKey(String key) {
    // Drops the dashes and undoes generateKey's letter swaps, which recovers the hex form.
    String strippedKey = key.replaceAll("-", "").
    replace('H', 'E').
    replace('M', 'B').
    replace('X', '1').
    replace('T', '0').
    replace('P', '5').
    replace('Y', '2');
    //Valid purchase keys are only 9 characters long and the check is two characters long.
    if (strippedKey.length() != 9) return false;
    // Characters 0 to 6 are the hex key and 7 to 8 the check; for example, "ABCDEF012" splits into
    // "ABCDEF0" and "12".
    String check = strippedKey.substring(7);
    String regKey = strippedKey.substring(0, 7);
    // Uses the same salted MD5 prefix as generateKey, so any key that method produces passes this
    // test whatever name it was made for.
    String correctCheck = Md5Hash.md5Hex(regKey + "<registration-salt>").substring(0, 2);
    return correctCheck.equals(check);
  }

  public static void applyRegistration(String name, String key) throws RegistrationFailedException {
    // Stores through the current registrar without checking the key; register is the path that
    // validates first.
    currentRegistrar.register(name, key);
  }

  /**
   * Checks if a name and key match.
   * 
   * @param name name
   * @param key key
   * @return true if match, else false
   */
  private static boolean matchesRegistrationKey(String name, String key) {
    name = name.toUpperCase(Locale.ENGLISH).trim();
    // Removing the dashes lets grouped input match the nine-character generated key.
    key = key.replaceAll("-", "");
    String correctKey = generateKey(name);
    return correctKey.equals(key);
  }

  /**
   * Generate registration key for given name.
   * 
   * @param name name
   * @return key
   */
  public static String generateKey(String name) {
    String regName = name.trim().toUpperCase(Locale.ENGLISH);
    // Seven hex digits come from the salted digest of the name, then two check digits from the
    // salted digest of those seven, nine characters in all.
    String regKey = Md5Hash.md5Hex(regName + "<registration-salt>").substring(0, 7);
    String check = Md5Hash.md5Hex(regKey + "<registration-salt>").substring(0, 2);
    
    // Swaps E, B, 1, 0, 5 and 2 for H, M, X, T, P and Y. None of the new letters is replaced again
    // later, so isValidPurchaseKey can undo the mapping exactly.
    String regNo = (regKey + check).replace('E', 'H').replace('B', 'M').
    replace('1', 'X').replace('0', 'T').replace('5', 'P').replace('2', 'Y');  
    return regNo;
  }
  
  public static String getRegistrationMessage() {
    if (!isTrial()) return getRegisteredToMessage();
    // Lines are joined with LINE_BREAK, and the two anchors carry the identifiers purchase and
    // register for the caller to handle.
    return getTrialMessage() + LineBreakConstants.LINE_BREAK + LineBreakConstants.LINE_BREAK +
    "To purchase Ledgerwise click here:" + LineBreakConstants.LINE_BREAK +
    "<a href=\"purchase\">www.ledgerwise.example/purchase</a>" + LineBreakConstants.LINE_BREAK + LineBreakConstants.LINE_BREAK +
    "If you have already purchased a Ledgerwise licence," + LineBreakConstants.LINE_BREAK +
    "<a href=\"register\">click here</a> to register your purchase.";

  }

  public static String getRegisteredToMessage() {
    return "Registered To: " + getRegisteredName();
  }

  public static String getTrialMessage() {
    if (isExpired()) {
      return "Your trial of Ledgerwise has expired. You must purchase a Ledgerwise licence to enter new transactions (although you can still view existing transactions).";
    }
    int daysLeft = getDaysLeft();
    // The choice pattern gives "day" for exactly 1 and "days" for more: 1 gives "1 day", 14 gives
    // "14 days".
    return MessageFormat.format("Your trial of Ledgerwise will expire in {0,number,integer} {0,choice,1#day|1<days}." +
      "  After this time you must purchase a Ledgerwise licence to enter new transactions (although you can always view existing transactions).", new Integer(daysLeft));
  }

  public static boolean isNearExpiry() {
    // Covers 15 or fewer days left, including trials that have already expired.
    return isTrial() && getDaysLeft() <= 15;
  }
  
  /**
   * Redeems a trial extension. Returns the new days left.
   */
  public static int redeemExtension(String name, String key) throws RegistrationException, RegistrationFailedException {
    // Extension keys are 14 characters: a type letter, one skipped character, six decimal digits
    // of days and a six-character check.
    key = key.toUpperCase(Locale.ENGLISH);
    if (!isExtensionKey(key)) {
      throw new RegistrationException(FailureReason.NOT_A_KEY);
    }
    // Type W adds 60 days to the encoded value; type X uses the value as it is.
    boolean doExtend = getKeyType(key) == 'W';
    String keyRest = key.substring(2);
    int extensionDays = 0;
    try {
      extensionDays = Integer.parseInt(keyRest.substring(0, 6));
      String checkCode = keyRest.substring(6);
      // The check is computed on the number without leading zeros, so encoded "000730" is hashed
      // as "730".
      String correctCheckCode = generateExtensionCode(name, extensionDays);
      if (!correctCheckCode.equals(checkCode)) {
        throw new RegistrationException(FailureReason.NOT_A_KEY);
      }
      if (doExtend) extensionDays += 60; 
      // extensionDays is an absolute count of days after baseDate, not an amount added to the
      // current expiry; encoded 9000 with type W stores 9060.
      currentRegistrar.extendTrial(extensionDays);
      // Returns the number of days from today to the new expiry.
      return daysUntil(baseDate.plusDays(extensionDays));
    } catch (NumberFormatException e) {
      throw new RegistrationException(FailureReason.NOT_A_KEY);
    }
    
  }

  private static String generateExtensionCode(String name, int extensionDays) {
    // The name is uppercased but not trimmed, then the day count and salt are appended; the first
    // six hex digits form the check.
    String full = name.toUpperCase() + Integer.toString(extensionDays) + "<registration-salt>";
    return Md5Hash.md5Hex(full).substring(0, 6);
  }

  public static boolean isExtensionKey(String key) {
    if (key.length() != 14) return false;
    char keyType = getKeyType(key);
    return keyType == 'W' || keyType == 'X';
  }
  
  private static char getKeyType(String key) {
    return Character.toUpperCase(key.charAt(0));
  }
}
