package com.meltalor.settings2;

import app.calendar.CalendarDate;
import com.meltalor.AppLog;

import java.util.prefs.Preferences;

/**
 * Provide a simple wrapper over a 'leaf' set of preferences.
 */
public class PreferenceStore {
    /**
     * Every setting lives in the user node for this class's package; changing it leaves stored
     * values behind.
     */
    public static final Class mainClass = AppLog.class;
    /**
     * putDate stores the days from this date to the given date (daysUntil), not the date itself.
     */
    private static CalendarDate epoch =new CalendarDate(2000, 1, 1);
	
    /**
	 * Store flag parameter associated with a {@link PreferenceKey}
	 * key.
	 */
	public static void putFlag(PreferenceKey key, boolean flag) {
		// key() returns toString(), so this matches the names that getFlag reads.
		node().putBoolean(key.toString(), flag);
	}

	public static void putText(PreferenceKey key, String text) {
		node().put(key.key(), text);
	}

	public static Preferences node() {
		return Preferences.userNodeForPackage(mainClass);
	}
	
	/**
	 * Get a boolean flag associated with a {@link PreferenceKey} key.
	 * Returns <code>defaultValue</code> if none is currently set.
	 */
	public static boolean getFlag(PreferenceKey key, boolean defaultValue) {
		return node().getBoolean(key.key(), defaultValue);
	}

	public static void putDate(PreferenceKey key, CalendarDate date) {
		node().putInt(key.key(), epoch.daysUntil(date));
	}

	/**
	 * Reads what putDate stored, or defaultValue when nothing is.
	 */
	public static CalendarDate getDate(PreferenceKey key, CalendarDate defaultValue) {
		return epoch.plusDays(node().getInt(key.key(), epoch.daysUntil(defaultValue)));
	}
	
	public static String getText(PreferenceKey key, String defaultValue) {
		return node().get(key.key(), defaultValue);
	}
}
