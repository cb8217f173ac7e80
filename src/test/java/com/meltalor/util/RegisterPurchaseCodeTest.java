/*
 * Runs RegisterPurchaseCode.main with a name, a key and a check that does not match, capturing
 * what it prints. It must report "Check failed" and leave REGNAME and REGKEY unset in the RegData
 * system node. The system preference root is set to a new temporary folder before any node is read
 * in this test.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MRC114_259399.RegData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class RegisterPurchaseCodeTest {

    @Test
    void aWrongCheckIsRefusedAndNothingIsStored() throws Exception {
        System.setProperty("java.util.prefs.systemRoot", Files.createTempDirectory("prefs").toString());
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            RegisterPurchaseCode.main(new String[] {"A Name", "ABCDEFGHI", "not-the-check"});
        } finally {
            // Restoring the console in finally keeps later test output visible even if main
            // throws.
            System.setOut(console);
        }
        // The captured output is passed as the failure message, so a failing run shows what main
        // printed.
        assertTrue(printed.toString().contains("Check failed"), printed.toString());
        Preferences stored = Preferences.systemNodeForPackage(RegData.class);
        assertNull(stored.get("REGNAME", null));
        assertNull(stored.get("REGKEY", null));
    }
}
