/*
 * Names the stored preferences; key() returns the constant's name, which PreferenceStore uses as
 * the stored key, so renaming a constant loses saved values.
 */
package com.meltalor.settings2;

public enum PreferenceKey {
	DEFAULT_DIRECTORY,
	
	PREF_BACKUP_DIRECTORY,
	
	PREF_IMPORT_EXPORT_DIRECTORY,
	
    INSTALL_ID,
	
	CURRENCY_SYMBOL,
	
	PREVIOUS_STANDARD_TAX_RATE_2,
	
	STANDARD_TAX_RATE_CHANGE_2,
	
	TRIAL_SURVEY_RESPONSE,
	
	STANDARD_TAX_RATE_3,
	
	REDUCED_TAX_RATE,
	
	EMAIL_SUBJECT,
	
	EMAIL_BODY,

	CURRENCY_FORMAT_EU,

	AUTOPOPULATE_INVOICE_PRICES,

	DEFAULT_EMAIL_CLIENT_ON_MAC;
	
	public String key() {
	    return toString();
	}
}
