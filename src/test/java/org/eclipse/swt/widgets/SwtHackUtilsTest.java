/*
 * Checks SwtHackUtils against a registry read from system properties. win32.home supplies the user
 * shell folders, and a "win32.registry." property sets one value. launch is tried with a shell
 * script that writes its first two arguments to a marker file, and with a program that does not
 * exist. The second test sends SHIFT key events to a shell and reads skipStartupMessage after each
 * one.
 */
package org.eclipse.swt.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwtHackUtilsTest {

    @TempDir
    File home;

    @Test
    void dataFoldersComeFromTheRegistryAndLaunchRunsOnlyWhatExists() throws Exception {
        System.setProperty("win32.home", home.getPath());
        // Local AppData reads as the home plus a slash, and a backslash and the program's folder
        // name are added to it; File normalises that to the same path as this child of home.
        assertEquals(new File(home, "\\Example App"), new File(SwtHackUtils.getUserAppDataDir()));
        // Personal reads as the home itself, with no trailing slash.
        assertEquals(home.getPath(), SwtHackUtils.getDocDataDir());
        assertFalse(SwtHackUtils.hideFileExtensions());
        System.setProperty("win32.registry.HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Advanced\\HideFileExt", "1");
        // The property "1" reads as an Integer, and with it set the answer turns true.
        assertTrue(SwtHackUtils.hideFileExtensions());
        assertFalse(SwtHackUtils.outlookIsDefaultMailClient());

        File script = new File(home, "register.sh");
        File marker = new File(home, "ran");
        // The script writes "$1 $2", so only two separate arguments give "one two" with no
        // trailing space; one argument "one two" would end in a space.
        java.nio.file.Files.writeString(script.toPath(), "#!/bin/sh\necho \"$1 $2\" > " + marker.getPath() + "\n");
        script.setExecutable(true);
        assertTrue(SwtHackUtils.launch(script.getPath(), "one two"));
        // Polls for the marker up to 50 times at 100 ms each, five seconds in all.
        for (int i = 0; i < 50 && marker.length() == 0; i++) Thread.sleep(100);
        assertEquals("one two\n", java.nio.file.Files.readString(marker.toPath()));
        // A path with no file behind it makes launch return false.
        assertFalse(SwtHackUtils.launch(new File(home, "missing.exe").getPath(), "x"));
    }

    @Test
    void holdingShiftAtStartSkipsTheStartupMessage() {
        Shell shell = new Shell(Display.getDefault());
        try {
            // No key event has arrived yet, so the startup message is not skipped.
            assertFalse(SwtHackUtils.skipStartupMessage());
            Event shift = new Event();
            shift.keyCode = SWT.SHIFT;
            shell.notifyListeners(SWT.KeyDown, shift);
            assertTrue(SwtHackUtils.skipStartupMessage());
            shell.notifyListeners(SWT.KeyUp, shift);
            // Releasing SHIFT ends the skip, so the answer follows the latest SHIFT event.
            assertFalse(SwtHackUtils.skipStartupMessage());
        } finally {
            shell.dispose();
        }
    }
}
