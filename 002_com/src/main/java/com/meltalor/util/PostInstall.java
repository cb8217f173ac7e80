/*
 * Command-line step run after installation to move registration data between preferences nodes.
 * With "-s" it saves the old node's four values to a properties file in the given directory.
 * Otherwise it copies them to the new node, taking the old node first and falling back to that
 * file. It then sets the registration version to 2 and writes an expiry. The expiry is stored as
 * days after Registration.baseDate, the form Registration.getExpiryDate reads back.
 */
package com.meltalor.util;

import CRM114_027522.OldRegData;

import MRC114_259399.RegData;

import calendar.date.util.CalendarDate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;
import java.util.prefs.Preferences;

public class PostInstall {

  /**
   * The four keys carried across; EXPDATE is not among them and is written separately by
   * setVersionAndExpiry.
   */
  private static final String[] registryValueNames = new String[] { 
    "REGVER", "INSDATE", "REGNAME", "REGKEY"
  };
  
  /**
   * args[0] is the mode flag and args[1] the directory of the temporary file; with fewer than two
   * arguments this throws ArrayIndexOutOfBoundsException.
   */
  public static void main(String[] args) {
    String tempDir = args[1];
    File file = new File(tempDir, "ledgerwise-virtual-reg.txt");
    if (args[0].equals("-s")) {
      writeRegFile(file);
    } else {
      copyLegacyRegistry(file);
      // Runs after the copy so that REGVER and INSDATE moved from the old node are seen, since
      // regDataClass is the same RegData class the copy writes to.
      upgradeRegistrationVersion();
    }
  }
  
  //format: "PostInstall -s dirname". Saves the old registry key values to the virtualized reg file.
  private static void writeRegFile(File tempFile) {
    System.out.println("Virtualized reg file: " + tempFile.getPath());
    Properties props = new Properties();
    
    Preferences regData = Preferences.systemNodeForPackage(OldRegData.class);
    
    for (String regValueName: registryValueNames) {
      String value = regData.get(regValueName, null);
      System.out.println("writeVirtualizedRegFile - Key: " + regValueName + ", " +
          "val: " + value);
      if (value != null) {
        // Missing values are left out of the file, so the later copy step reports them as not
        // found.
        props.put(regValueName, value);
      }
    }
    
    try {
      FileOutputStream fos = new FileOutputStream(tempFile);
      props.store(fos, "");
      fos.close();
    }
    catch (IOException e) {
      //ignore
    }
  }
  
  public static void upgradeRegistrationVersion() {
    Preferences regData = Preferences.systemNodeForPackage(Registration.regDataClass);
    int regVersion = regData.getInt("REGVER", 0);
    // A missing REGVER reads as 0. Versions of 2 or more are left alone, so a second run does not
    // reset the expiry.
    if (regVersion == 0) {
      //No registration version stored yet. Grant a 30 day trial.
      CalendarDate trialEnd = Clock.now().plusDays(30);
      setVersionAndExpiry(regData, trialEnd);
    } else if (regVersion == 1) {
      //Migrate from version 1: the trial ends 60 days after the install date.
      long installDate = regData.getLong("INSDATE", System.currentTimeMillis());
      CalendarDate instEnd = new CalendarDate(TimeZone.getDefault(), new Date(installDate));
      CalendarDate trialEnd = instEnd.plusDays(60);
      setVersionAndExpiry(regData, trialEnd);
    }
  }

  private static void setVersionAndExpiry(Preferences regData, CalendarDate trialEnd) {
    regData.putInt("REGVER", 2);
    // EXPDATE holds the day count from baseDate to trialEnd, as computed by
    // CalendarDate.daysUntil.
    int expiryValue = Registration.baseDate.daysUntil(trialEnd);
    regData.putInt("EXPDATE", expiryValue);
  }

  //Copies registry values from the old node (or the virtualized reg file) to the new node.
  private static void copyLegacyRegistry(File tempFile) {
    System.out.println("Virtualized reg file: " + tempFile.getPath());
    Properties props = loadProperties(tempFile);
    
    Preferences oldRegData = Preferences.systemNodeForPackage(OldRegData.class);
    Preferences newRegData = Preferences.systemNodeForPackage(MRC114_259399.RegData.class);
    
    for(String regValueName: registryValueNames) {
      String value = oldRegData.get(regValueName, null);
      if (value == null) {
        value = props.getProperty(regValueName, null);
      }
      if (value != null) {
        System.out.println("copyRegistryOldToNew - Copied Key: " + regValueName);
        newRegData.put(regValueName, value);
        // Values are moved, not copied: the old node loses each key that was found, even when the
        // value came from the file.
        oldRegData.remove(regValueName);
      } else {
        System.out.println("copyRegistryOldToNew - Key Not found: " + regValueName);
      }
    }
  }

  private static Properties loadProperties(File tempFile) {
    try {
      FileInputStream fis = new FileInputStream(tempFile);
      Properties props = new Properties();
      props.load(fis);
      fis.close();
      return props;
    }
    catch (IOException e) {
      // A missing or unreadable file gives empty properties, so only the old node supplies values.
      return new Properties();
    }
  }

}
