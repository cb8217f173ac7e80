/*
 * Runs PostInstall.main against an install folder and the system preference nodes of OldRegData
 * and RegData. With "-i", main stamps INSDATE in the new node only when it is missing, and it
 * moves saved values into that node. With "-s", main saves the old node's values to
 * solar-virtual-reg.txt in the folder. REGVER and INSDATE are cleared from both nodes before and
 * after each test so no run sees another's values.
 */
package com.meltalor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CRM114_027522.OldRegData;
import MRC114_259399.RegData;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PostInstallTest {

    @TempDir
    File appDir;

    /**
     * Package-level system nodes, the same ones PostInstall.main reads and writes, as the
     * assertions on `current` show.
     */
    final Preferences old = Preferences.systemNodeForPackage(OldRegData.class);
    final Preferences current = Preferences.systemNodeForPackage(RegData.class);

    @BeforeEach
    @AfterEach
    void forget() throws Exception {
        for (String key : new String[] {"REGVER", "INSDATE"}) {
            old.remove(key);
            current.remove(key);
        }
        // flush writes the removals out to the backing store before main runs; only the new node
        // is flushed.
        current.flush();
    }

    @Test
    void aNewInstallIsDatedOnceAndAnOldInstallsDateIsCarriedOver() throws Exception {
        long before = System.currentTimeMillis();
        PostInstall.main(new String[] {"-i", appDir.getPath()});
        long installed = current.getLong("INSDATE", 0);
        // INSDATE holds epoch milliseconds of the moment main ran, so it must lie between the two
        // clock reads.
        assertTrue(installed >= before && installed <= System.currentTimeMillis());
        // A second "-i" run must keep an existing date, so the planted 1000 has to survive it.
        current.putLong("INSDATE", 1000);
        PostInstall.main(new String[] {"-i", appDir.getPath()});
        assertEquals(1000, current.getLong("INSDATE", 0));

        // The old version's values are saved to the virtualized file, then read into the new node.
        forget();
        old.put("REGVER", "1");
        // The old node holds the date as the text "5000", and the saved file keeps it as text.
        old.put("INSDATE", "5000");
        PostInstall.main(new String[] {"-s", appDir.getPath()});
        Properties saved = new Properties();
        saved.load(new FileReader(new File(appDir, "solar-virtual-reg.txt")));
        assertEquals("5000", saved.getProperty("INSDATE"));
        // With the value gone from the old node, the 5000 found next can only come from the saved
        // file.
        old.remove("INSDATE");
        PostInstall.main(new String[] {"-i", appDir.getPath()});
        assertEquals(5000, current.getLong("INSDATE", 0));
        // REGVER "1" from the old node reads back as int 1, and the move removes it from the old
        // node.
        assertEquals(1, current.getInt("REGVER", 0));
        assertNull(old.get("REGVER", null));
    }
}
