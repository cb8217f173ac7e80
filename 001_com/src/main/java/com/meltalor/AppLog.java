/*
 * Sets up a single java.util.logging logger named "com.meltalor" that writes either to rotating
 * files or to the console, and can release the log file while a task runs. initLogging must run
 * once before logInfo writes anything: until then messages are dropped, and a second call throws.
 * The file pattern is kept in a static field so that withUnlockedLogFile can rebuild an identical
 * FileHandler after closing the first one.
 */
package com.meltalor;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppLog {

    private static Logger logger;
    private static String logPattern;

    public static void initFileLogging(File file) throws IOException {
        // In the FileHandler pattern, %g is the rotation generation and %u is a uniqueness number;
        // for example, a directory "/tmp/logs" gives "/tmp/logs/SolarEvent-0-0.log".
        AppLog.logPattern = file.getPath() + "/SolarEvent-%g-%u.log";
        initLogging(createFileHandler());
    }

    private static FileHandler createFileHandler() throws IOException {
        // Each file holds about 1,000,000 bytes and three files rotate. Append mode continues the
        // current file across restarts instead of truncating it.
        return new FileHandler(AppLog.logPattern, 1000000, 3, true);
    }

    public static void initConsoleLogging() {
        initLogging(new ConsoleHandler());
    }

    public static void initLogging(Handler handler) {
        if (AppLog.logger != null) {
            throw new IllegalStateException("Already initialized");
        }
        handler.setFormatter(new LogFormatter());
        AppLog.logger = Logger.getLogger("com.meltalor");
        // Without this, records would also reach the root logger's console handler.
        AppLog.logger.setUseParentHandlers(false);
        AppLog.logger.addHandler(handler);
        AppLog.logger.setLevel(Level.ALL);
    }

    public static void withUnlockedLogFile(Runnable task) {
        // Takes the first handler as the one added by initLogging, so logging must already be
        // initialized.
        Handler handler = logger.getHandlers()[0];
        if (handler instanceof FileHandler) {
            logInfo("Unlocking log file...");
            // The handler is removed before it is closed, so no record is published to a closed
            // handler.
            logger.removeHandler(handler);
            ((FileHandler)handler).close();
            try {
                task.run();
            } finally {
                // The finally block reattaches a fresh handler even when the task throws; an
                // IOException here is rethrown unchecked and replaces any exception from the task.
                FileHandler newHandler;
                try {
                    newHandler = createFileHandler();
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage());
                }
                logger.addHandler(newHandler);
            }
        } else {
            logInfo("No need to unlock file");
            task.run();
        }
    }

    public static void logInfo(String msg) {
        logInfo(msg, null);
    }

    public static void logInfo(String msg, Throwable t) {
        if (logger == null) {
            return;
        }
        logger.log(Level.INFO, msg, t);
    }
}
