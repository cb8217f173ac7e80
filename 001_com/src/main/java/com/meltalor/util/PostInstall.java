/*
 * Command-line step that moves registration preferences from the OldRegData node to the RegData
 * node. With -s, it saves the keys present in the old node to a properties file in the app
 * directory. With any other mode, it copies each key to the new node, taking it from the old node
 * or else from that file. It then deletes the key from the old node and records an install date
 * once.
 */
package com.meltalor.util;

import CRM114_027522.OldRegData;

import MRC114_259399.RegData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.prefs.Preferences;

public class PostInstall {
    private static final String[] registryKeys = new String[] {"REGVER", "INSDATE", "REGNAME", "REGKEY"};

	/**
	 * args[0] is the mode flag and args[1] is the app directory. Fewer arguments throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {
		final String appDir = args[1];
		File regFile = new File(appDir, "solar-virtual-reg.txt");
		boolean save = args[0].equals("-s");
		if (save) {
			writeVirtualizedRegFile(regFile);
		}
		else {
			copyRegistryOldToNew(regFile);
	        recordInstallDate();
		}
	}

	private static void writeVirtualizedRegFile(File file) {
		System.out.println("Virtualized reg file: " + file.getPath());
		Properties properties = new Properties();
		Preferences preferences = Preferences.systemNodeForPackage(OldRegData.class);
		for (String key : registryKeys) {
			String val = preferences.get(key, null);
			System.out.println("writeVirtualizedRegFile - Key: " + key + ", val: " + val);
			// Missing keys are skipped, since Properties rejects null values.
			if (val != null)
				properties.put(key, val);
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// A failed write leaves no file, and the copy step then reads empty Properties.
			properties.store(out, "");
			out.close();
		}
		catch (IOException ex) {
			//Ignored
		}
	}

	public static void recordInstallDate() {
        // regDataClass is RegData.class, the same node that copyRegistryOldToNew writes to.
        Preferences prefs = Preferences.systemNodeForPackage(Registration.regDataClass);
        int ver = prefs.getInt("REGVER", 0);
        // A missing REGVER reads as 0 and marks the first run. Setting it to 1 stops later runs
        // from moving the install date.
        if (ver == 0) {
	        prefs.putInt("REGVER", 1);
	        prefs.putLong("INSDATE", System.currentTimeMillis());
        }
	}

	private static void copyRegistryOldToNew(File file) {
		System.out.println("Virtualized reg file: " + file.getPath());
		Properties properties = loadPropertiesFile(file);
		Preferences oldPrefs = Preferences.systemNodeForPackage(OldRegData.class);
        Preferences newPrefs = Preferences.systemNodeForPackage(RegData.class);
		for (String key : registryKeys) {
			// The old node takes precedence, and the file is only the fallback.
			String val = oldPrefs.get(key, null);
			if (val == null)
				val = properties.getProperty(key, null);
			if (val != null) {
				System.out.println("copyRegistryOldToNew - Copied Key: " + key);
				newPrefs.put(key, val);
				// Once a key is removed, a rerun can find it only in the file.
				oldPrefs.remove(key);
			}
			else {
				System.out.println("copyRegistryOldToNew - Key Not found: " + key);
			}
		}
	}

	private static Properties loadPropertiesFile(File file) {
		try {
			FileInputStream in = new FileInputStream(file);
        	Properties props = new Properties();
        	props.load(in);
        	in.close();
        	return props;
		}
		catch(IOException ex) {
			// A missing or unreadable file gives empty Properties, so only the old node counts.
			return new Properties();
		}
	}
}
