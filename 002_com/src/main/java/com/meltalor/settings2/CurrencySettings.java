package com.meltalor.settings2;

import com.meltalor.ledger2.CurrencySymbol;

public final class CurrencySettings {

	private static String currencySymbol() {
	    return PreferenceStore.getText(PreferenceKey.CURRENCY_SYMBOL, Character.toString('\u00A3'));
	}	

	private static boolean isEuFormat() {
	    return PreferenceStore.getFlag(PreferenceKey.CURRENCY_FORMAT_EU, false);
	}

    /**
     * Reads preferences on every call, so a saved change takes effect on the next call.
     */
    public static CurrencySymbol currencyFormat() {
        return new CurrencySymbol(currencySymbol(), isEuFormat());
	}
}
