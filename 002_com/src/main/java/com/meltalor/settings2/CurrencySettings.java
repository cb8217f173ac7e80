/*
 * Reads and writes the currency symbol and EU-format flag through PreferenceStore, and bundles
 * both current values into a CurrencySymbol for formatting amounts.
 */
package com.meltalor.settings2;

import com.meltalor.ledger2.CurrencySymbol;

public final class CurrencySettings {

	public static String currencySymbol() {
	    // Falls back to the pound sign when no symbol has been stored.
	    return PreferenceStore.getText(PreferenceKey.CURRENCY_SYMBOL, Character.toString('\u00A3'));
	}	

	public static boolean isEuFormat() {
	    return PreferenceStore.getFlag(PreferenceKey.CURRENCY_FORMAT_EU, false);
	}

	public static void setCurrencySymbol(String symbol) {
	    PreferenceStore.putText(PreferenceKey.CURRENCY_SYMBOL, symbol);
	}

	public static void setEuFormat(boolean euFormat) {
	    PreferenceStore.putFlag(PreferenceKey.CURRENCY_FORMAT_EU, euFormat);
	}

    public static CurrencySymbol currencyFormat() {
        return new CurrencySymbol(currencySymbol(), isEuFormat());
	}
}
