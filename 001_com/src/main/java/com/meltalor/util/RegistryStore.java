package com.meltalor.util;

import java.util.Date;
import java.util.prefs.Preferences;

/**
 * Backend for registration data: a preferences node to read from, and writes that may fail with
 * MarkerException.
 */
public interface RegistryStore {
	Preferences preferences();

	void saveRegistration(String name, String key) throws MarkerException;

	void saveInstallDate(Date date) throws MarkerException;
}
