/*
 * Reads registration data from the system preferences node, but hands every write as command-line
 * arguments to an external executable. A failed launch becomes MarkerException.
 */
package com.meltalor.util;

import com.meltalor.AppLog;

import java.util.Date;
import java.util.prefs.Preferences;

import org.eclipse.swt.widgets.SwtHackUtils;

class ExternalRegistry implements RegistryStore {
	public Preferences preferences() {
		return Preferences.systemNodeForPackage(Registration.regDataClass);
	}

	public void saveRegistration(String name, String key) throws MarkerException {
		// The check is an MD5 hash of a fixed salt followed by the name and key.
		// RegisterPurchaseCode recomputes the same hash before it stores anything.
		String check = Md5.md5Hex("the bart the" + name + key);
        String params =
            TextUtils.quote(name) + " " +
            TextUtils.quote(key) + " " +
            check;
        // Only the name is logged, not the key.
        AppLog.logInfo("Registration params: " + TextUtils.quote(name));
        launchRegistration(params);
	}

	private void launchRegistration(String params) throws MarkerException {
		if (!SwtHackUtils.launch("Solar Accounts Registration.exe", params))
			throw new MarkerException();
	}

	public void saveInstallDate(Date date) throws MarkerException {
		// A single argument, the date in epoch milliseconds. Registration passes three arguments
		// instead.
		launchRegistration(Long.toString(date.getTime()));
	}
}
