/*
 * Writes to the RegData preferences node from the command line. With one argument, it stores that
 * argument as the install date in epoch milliseconds. Otherwise it takes a name, a key and a check
 * hash, and stores the name and key only if the check matches.
 */
package com.meltalor.util;

import MRC114_259399.RegData;

import java.util.prefs.Preferences;

public class RegisterPurchaseCode {
	public static void main(String[] args) {
		System.out.println("Registering with RegData class = " + RegData.class);
		Preferences prefs = Preferences.systemNodeForPackage(RegData.class);
		if (args.length == 1)
			storeInstallDate(args, prefs);
		else
			registerPurchase(args, prefs);
	}

	private static void storeInstallDate(String[] args, Preferences prefs) {
		prefs.putLong("INSDATE", Long.parseLong(args[0]));
	}

	private static void registerPurchase(String[] args, Preferences prefs) {
		String regTo = args[0];
		String purchKey = args[1];
		String check = args[2];
		System.out.println("Register purchase params regTo: " + regTo);

		// Same salted MD5 that ExternalRegistry builds. On a mismatch, nothing is stored.
		if (!check.equals(Md5.md5Hex("the bart the" + regTo + purchKey))) {
			System.out.println("Check failed");
			return;
		}

		prefs.put("REGNAME", regTo);
		prefs.put("REGKEY", purchKey);
		System.out.println("Register purchase complete");
	}
}
