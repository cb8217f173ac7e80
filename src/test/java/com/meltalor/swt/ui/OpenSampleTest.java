package com.meltalor.swt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meltalor.invoicing.Company;
import com.meltalor.swt.HoverButton;
import com.meltalor.swt.dialogs.DialogWidgets;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.prefs.Preferences;

import MRC114_259399.RegData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The welcome page's Open Sample tile: the sample business file that the install puts in the common
 * application data folder is copied to the user's folder and opened.
 */
class OpenSampleTest {

    private static final String SAMPLE = "Hamilton Interior Design Ltd.slr";

    @TempDir
    Path home;

    private String savedHome;
    private MainWindow window;

    @BeforeEach
    void openWindow() {
        savedHome = System.getProperty("win32.home");
        System.setProperty("win32.home", home.toString());
        Preferences.systemNodeForPackage(RegData.class).putLong("INSDATE", System.currentTimeMillis());
        window = new MainWindow();
        window.setBlockOnOpen(false);
        window.open();
        MainWindows.dispatch(window.getShell().getDisplay());
    }

    @AfterEach
    void closeWindow() throws Exception {
        window.close();
        MainWindows.forget();
        Preferences.systemNodeForPackage(RegData.class).remove("INSDATE");
        if (savedHome == null)
            System.clearProperty("win32.home");
        else
            System.setProperty("win32.home", savedHome);
    }

    @Test
    void theSampleOpensOnceInstalledAndItsMissingCopyIsToldAndReplaced() throws Exception {
        Display display = window.getShell().getDisplay();
        // Not installed: the program says so (a native box, answered) and opens nothing.
        display.timerExec(1500, () -> MainWindows.pressEnter(display));
        MainWindows.clickTile(display, sampleTile());
        MainWindows.dispatch(display);
        assertFalse(window.app.isOpen());

        // The install step puts the shipped sample in the common folder; the empty copy is replaced.
        File common = new File(SwtHackUtils.getCommonAppDataDir());
        common.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/app_data/" + SAMPLE)) {
            Files.copy(in, new File(common, SAMPLE).toPath());
        }
        MainWindows.clickTile(display, sampleTile());
        MainWindows.dispatch(display);
        assertTrue(window.app.isOpen());
        assertEquals(new File(SwtHackUtils.getUserAppDataDir(), SAMPLE), window.app.getDocument().getFile());
        Company company = window.app.getDocument().getDocument();
        assertEquals("Hamilton Interior Design Ltd", company.getName());
        assertNotNull(company.contacts.findByName("Greenway Hotels plc"));
    }

    /** Open Sample is the tile before Exit, after New, Open and the recent files. */
    private HoverButton sampleTile() {
        List<HoverButton> tiles = DialogWidgets.find(window.getShell(), HoverButton.class);
        return tiles.get(tiles.size() - 2);
    }
}
