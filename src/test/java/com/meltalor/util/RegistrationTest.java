/*
 * Tests Registration's trial logic by writing INSDATE into the RegData system node, set a given
 * number of days before the current local date. The trial queries all read that stored date. The
 * key tests check that keys which don't check out fail with KeyFailure.NOT_A_KEY and leave the
 * program in its trial.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MRC114_259399.RegData;

import java.util.Date;
import java.util.TimeZone;
import java.util.prefs.Preferences;

import app.calendar.CalendarDate;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RegistrationTest {

    private static void installedDaysAgo(int days) {
        // Counts back whole days from SystemClock's local date and stores that date as epoch
        // milliseconds in the default time zone, the form that is read back with getLong.
        CalendarDate installed = SystemClock.currentLocalDate().plusDays(-days);
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", installed.toDate(TimeZone.getDefault()).getTime());
    }

    @AfterEach
    void forget() {
        // Removing the date after each test keeps one test's install date from deciding the next
        // test's trial state.
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
    }

    @Test
    void theTrialRunsSixtyDaysFromTheInstallDate() {
        installedDaysAgo(20);
        assertTrue(Registration.isTrial());
        // The trial lasts sixty days: an install 20 days ago leaves 60 - 20 = 40 days, and 40
        // still counts as ending soon.
        assertEquals(40, Registration.getDaysLeft());
        assertTrue(Registration.isTrialEndingSoon());
        assertFalse(Registration.isExpired());
        // At 60 days there are 60 - 60 = 0 days left, and the trial counts as expired.
        installedDaysAgo(60);
        assertTrue(Registration.isExpired());
        assertTrue(Registration.getTrialMessage().contains("has expired"));
    }

    @Test
    void keysThatDoNotCheckOutAreRefused() {
        DetailedException wrong = assertThrows(DetailedException.class, () -> Registration.register("A Name", "ABCDEFGHI"));
        assertEquals(KeyFailure.NOT_A_KEY, wrong.details);
        assertEquals(KeyFailure.NOT_A_KEY,
            assertThrows(DetailedException.class, () -> Registration.registerPurchaseKey("A Name", "W-000100ABCDEF")).details);
        assertEquals(KeyFailure.NOT_A_KEY,
            assertThrows(DetailedException.class, () -> Registration.registerPurchaseKey("A Name", "W-12")).details);
        // isTrial still holds after all three refusals, so a refused key changes nothing.
        assertTrue(Registration.isTrial());
    }
}
