package com.meltalor.swt.ui;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.window.Window;

/**
 * For tests that build the main window: undoes what it sets for the whole process (the exception
 * handler that exits once a main window has closed, and the safe-runnable runner), so the tests
 * after it in the same JVM run as before.
 */
public final class MainWindows {

    private MainWindows() {
    }

    public static void forget() throws Exception {
        Field closing = WindowExceptionHandler.class.getDeclaredField("closing");
        closing.setAccessible(true);
        closing.setBoolean(null, false);
        Field handler = Window.class.getDeclaredField("exceptionHandler");
        handler.setAccessible(true);
        Constructor<?> fallback = Class.forName(Window.class.getName() + "$DefaultExceptionHandler").getDeclaredConstructor();
        fallback.setAccessible(true);
        handler.set(null, fallback.newInstance());
        SafeRunnable.setRunner(null);
    }
}
