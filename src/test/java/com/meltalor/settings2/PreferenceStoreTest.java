/*
 * Checks that settings written in one run are read back by the next, and that the install id is
 * made only when none is stored. Every key in KEYS is saved and then removed from the preference
 * node, so the first run starts from an empty store. The first run sets the tax rate, its change
 * date, the currency symbol and the EU format, and returns the install id. The second run returns
 * all five values, and the finally block puts the saved values back.
 */
package com.meltalor.settings2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.calendar.CalendarDate;
import com.meltalor.Main;
import com.meltalor.ServicesRun;
import com.meltalor.ledger2.TaxRate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/** Settings stored in one run of the program and read back by the next (each a fresh copy of the classes). */
class PreferenceStoreTest {

    /**
     * These are the keys cleared before the runs and restored after them; a setting written under
     * any other key would stay in the store.
     */
    static final List<PreferenceKey> KEYS = Arrays.asList(PreferenceKey.INSTALL_ID, PreferenceKey.STANDARD_TAX_RATE_3,
        PreferenceKey.STANDARD_TAX_RATE_CHANGE_2, PreferenceKey.CURRENCY_SYMBOL, PreferenceKey.CURRENCY_FORMAT_EU);

    static class FirstRun implements Callable<String> {
        public String call() {
            TaxRate.setStandardRate(new TaxRate("0.25"));
            TaxRate.setStandardRateChangeDate(new CalendarDate(2026, 1, 4));
            CurrencySettings.setCurrencySymbol("\u20ac");
            CurrencySettings.setEuFormat(true);
            return Main.getInstallId();
        }
    }

    static class NextRun implements Callable<List<Object>> {
        public List<Object> call() {
            return Arrays.asList(Main.getInstallId(), TaxRate.standard().getRate().toPlainString(),
                TaxRate.getStandardRateChangeDate().toString(), CurrencySettings.currencySymbol(), CurrencySettings.isEuFormat());
        }
    }

    @Test
    void theInstallIdIsMadeOnceAndSettingsAreReadBackAfterARestart() throws Exception {
        Preferences node = PreferenceStore.node();
        Map<PreferenceKey, String> kept = new HashMap<>();
        for (PreferenceKey key : KEYS) {
            kept.put(key, node.get(key.key(), null));
            node.remove(key.key());
        }
        try {
            String id = (String) ServicesRun.call(FirstRun.class, "");
            // The new id must be one to sixteen uppercase hex digits.
            assertTrue(id.matches("[0-9A-F]{1,16}"), id);
            // The expected list follows NextRun's order, and the date is compared through toString
            // because NextRun returns it as text.
            assertEquals(Arrays.asList(id, "0.25", new CalendarDate(2026, 1, 4).toString(), "\u20ac", true),
                ServicesRun.call(NextRun.class, ""));
        } finally {
            for (PreferenceKey key : KEYS) {
                // A null saved value means the key was absent before the test, so it is removed
                // again rather than stored.
                if (kept.get(key) == null) node.remove(key.key());
                else node.put(key.key(), kept.get(key));
            }
        }
    }
}
