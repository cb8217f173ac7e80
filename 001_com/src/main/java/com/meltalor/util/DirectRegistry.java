/*
 * Stores the registration name, key and install date directly in the system preferences node of
 * the registration data class.
 */
package com.meltalor.util;

import java.util.Date;
import java.util.prefs.Preferences;

class DirectRegistry implements RegistryStore {
	public void saveRegistration(String name, String key) {
        Preferences prefs = preferences();
        prefs.put("REGNAME", name);
        prefs.put("REGKEY", key);
	}

	public Preferences preferences() {
		// This is the node that Registration reads from when this store is active.
		return Preferences.systemNodeForPackage(Registration.regDataClass);
	}

	public void saveInstallDate(Date date) {
        Preferences prefs = preferences();
        prefs.putLong("INSDATE", date.getTime());
	}
}
