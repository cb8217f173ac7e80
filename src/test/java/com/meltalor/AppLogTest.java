/*
 * Exercises Main's private initLogging by reflection in three set-ups: file logging, the debug
 * window and the console. Each set-up is a Callable run through ServicesRun.call, and the test
 * methods assert on what that Callable returns. Every Callable removes the com.meltalor logger's
 * handlers in a finally block, and the ones that replace System streams restore them there too.
 */
package com.meltalor;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.SwtHackUtils;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Main's start-up logging, each run in a fresh copy of the classes (AppLog is initialised once). */
class AppLogTest {

    /**
     * A temporary folder that the file test makes the win32.home system property while it runs.
     */
    @TempDir
    File home;

    /**
     * debugMode and initLogging are private statics of Main, so both are reached through
     * reflection with a null receiver; the flag is set before the call so initLogging sees it.
     */
    static void initLogging(boolean debugMode) throws Exception {
        Field debug = Main.class.getDeclaredField("debugMode");
        debug.setAccessible(true);
        debug.setBoolean(null, debugMode);
        Method init = Main.class.getDeclaredMethod("initLogging");
        init.setAccessible(true);
        init.invoke(null);
    }

    /**
     * Removes and closes every handler on the com.meltalor logger. This releases open log files
     * and keeps one scenario's handlers out of the next.
     */
    static void dropHandlers() {
        Logger logger = Logger.getLogger("com.meltalor");
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
            handler.close();
        }
    }

    /** A start without -debug: output and log go to files under the user data folder. */
    static class ToFiles implements Callable<File> {
        public File call() throws Exception {
            PrintStream out = System.out, err = System.err;
            try {
                initLogging(false);
                System.out.println("printed");
                System.err.println("failed");
                AppLog.logInfo("Started", new IllegalStateException("boom"));
                // Once file logging is set up, a second request for console logging must fail with
                // IllegalStateException.
                assertThrows(IllegalStateException.class, AppLog::initConsoleLogging);
            } finally {
                // Closing the redirected streams flushes out.log and err.log before they are read.
                // The originals are then put back.
                System.out.close();
                System.err.close();
                System.setOut(out);
                System.setErr(err);
                dropHandlers();
            }
            // The logs folder is returned to the test method, which reads the files outside the
            // Callable.
            return new File(SwtHackUtils.getUserAppDataDir(), "logs");
        }
    }

    /** A start with -debug: the log goes into the debug window's text. */
    static class ToDebugWindow implements Callable<String> {
        public String call() throws Exception {
            // Main's static display and debugText are filled in before initLogging(true), because
            // debug logging writes into that Text.
            Main.display = Display.getDefault();
            Shell shell = new Shell(Main.display);
            Main.debugText = new Text(shell, SWT.MULTI);
            try {
                initLogging(true);
                AppLog.logInfo("Opening splash window");
                // Dispatches every queued event so that any text update posted to the display is
                // applied before the text is read.
                while (Main.display.readAndDispatch()) {
                }
                return Main.debugText.getText();
            } finally {
                dropHandlers();
                shell.dispose();
            }
        }
    }

    /** The unstamped build logs to the console. */
    static class ToConsole implements Callable<String> {
        public String call() throws Exception {
            PrintStream err = System.err;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // System.err is replaced before initConsoleLogging, so a handler created then writes
            // into the buffer; autoflush is on.
            System.setErr(new PrintStream(printed, true));
            try {
                AppLog.initConsoleLogging();
                AppLog.logInfo("Task");
                // The first handler is flushed so that a buffered record reaches the byte stream
                // before it is read.
                Logger.getLogger("com.meltalor").getHandlers()[0].flush();
            } finally {
                System.setErr(err);
                dropHandlers();
            }
            return printed.toString();
        }
    }

    @Test
    void outputAndLogGoToFilesUnderTheUserDataFolder() throws Exception {
        String savedHome = System.getProperty("win32.home");
        System.setProperty("win32.home", home.getPath());
        File logs;
        try {
            logs = (File) ServicesRun.call(ToFiles.class, "");
        } finally {
            // System.setProperty rejects a null value, so a property that was absent before is
            // cleared instead.
            if (savedHome == null) System.clearProperty("win32.home");
            else System.setProperty("win32.home", savedHome);
        }
        assertTrue(Files.readString(new File(logs, "out.log").toPath()).contains("printed\n"));
        assertTrue(Files.readString(new File(logs, "err.log").toPath()).contains("failed\n"));
        // Each record is expected as an eight-digit date, a space, hh:mm:ss and the message,
        // followed by the exception line and the first stack frame starting with a tab and "at ".
        String log = Files.readString(new File(logs, "SolarEvent-0-0.log").toPath());
        assertTrue(Pattern.compile("\\d{8} \\d\\d:\\d\\d:\\d\\d Started\njava.lang.IllegalStateException: boom\n\tat ")
            .matcher(log).find(), log);
    }

    @Test
    void theDebugWindowAndTheConsoleShowTheLog() throws Exception {
        // Both outputs must end with a space, the message and a newline, which is the tail of the
        // timestamped record format.
        assertTrue(((String) ServicesRun.call(ToDebugWindow.class, "")).endsWith(" Opening splash window\n"));
        assertTrue(((String) ServicesRun.call(ToConsole.class, "")).endsWith(" Task\n"));
    }
}
