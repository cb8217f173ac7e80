/*
 * Reads install.ini from the common application data directory and pulls a value out of the
 * installer file name recorded there. isCorrectInstallType compares that value with a fixed tag.
 * On macOS the pattern looks for a .pkg name, and elsewhere for a setup-file= entry ending in
 * .exe. The first line that matches supplies capture group 1. Any failure, including a missing
 * file, yields null.
 */
package com.meltalor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.widgets.SwtHackUtils;

public class InstallIni {

  public static boolean isCorrectInstallType() {
    // Calling equals on the literal gives false rather than throwing when the value is null.
    return "cdpch".equals(getInstallValue());
  }
  
  public static String getInstallValue() {
    String regex = SwtHackUtils.isMac ? ".*3.7.8-(.*)\\.pkg" : "setup-file=.*3.7.8-(.*)\\.exe";
    return readInstallValue(regex);
  }

  private static String readInstallValue(String regex) {
    try {
      File iniFile = new File(SwtHackUtils.getCommonAppDataDir(), "install.ini");
      FileInputStream fis = new FileInputStream(iniFile);
      try {
        String value = findFirstMatch(fis, regex);
        return value;
      } finally {
        fis.close();
      }
    } catch (Exception e) {
      return null; //possibly could do with more strict error handling...
    }
  }


  private static String findFirstMatch(InputStream stream, String regex) throws IOException {
    // Decodes with the platform default charset.
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    String line = reader.readLine();
    // The match is case-insensitive and find allows it anywhere in the line; the greedy group runs
    // up to the last .exe or .pkg, so "setup-file=app-3.7.8-abc.exe" gives "abc".
    Pattern pattern =  Pattern.compile(regex, Pattern.CASE_INSENSITIVE);

    while(line != null) {
      Matcher matcher = pattern.matcher(line);
      if (matcher.find()) {
        return matcher.group(1);
      }
      line = reader.readLine();
    }
    return null;
  }

}
