/*
 * Reads and writes two boolean options, the forced VAT summary and the US date format, directly in
 * the user Preferences node for AppLog's package, the same node PreferenceStore uses, under plain
 * string keys instead of PreferenceKey constants.
 */
package com.meltalor.settings2;

import com.meltalor.AppLog;

import java.util.prefs.Preferences;

public class FlagSettings {
    public static boolean isForceVatSummary() {
        Preferences preferences = Preferences.userNodeForPackage(AppLog.class);
        // Returns false when the flag has never been stored.
        return preferences.getBoolean("FORCE_VAT_SUMMARY", false);
    }

    public static void setForceVatSummary(boolean forceVatSummary) {
        Preferences preferences = Preferences.userNodeForPackage(AppLog.class);
        preferences.putBoolean("FORCE_VAT_SUMMARY", forceVatSummary);
    }
    
    public static boolean isUseUsDateFormat() {
        Preferences preferences = Preferences.userNodeForPackage(AppLog.class);
        return preferences.getBoolean("USE_US_DATE_FORMAT", false);
    }
    
    public static void setUseUsDateFormat(boolean useMdyFormat) {
        Preferences preferences = Preferences.userNodeForPackage(AppLog.class);
        preferences.putBoolean("USE_US_DATE_FORMAT", useMdyFormat);
    }
}
