package com.meltalor.swt.ui;

import com.meltalor.swt.HoverButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * For tests that build the main window: undoes what it sets for the whole process (the exception
 * handler that exits once a main window has closed, and the safe-runnable runner), so the tests
 * after it in the same JVM run as before; and clicks and keys posted as a user makes them.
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

    /** A tile takes a click only with the pointer over it, as a user clicks it. */
    public static void clickTile(Display display, HoverButton tile) {
        Point centre = tile.toDisplay(tile.getSize().x / 2, tile.getSize().y / 2);
        Event move = new Event();
        move.type = SWT.MouseMove;
        move.x = centre.x;
        move.y = centre.y;
        display.post(move);
        dispatch(display);
        for (int type : new int[] {SWT.MouseDown, SWT.MouseUp}) {
            Event press = new Event();
            press.type = type;
            press.button = 1;
            display.post(press);
        }
        dispatch(display);
    }

    public static void pressEnter(Display display) {
        for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
            Event key = new Event();
            key.type = type;
            key.character = '\r';
            key.keyCode = SWT.CR;
            display.post(key);
        }
    }

    public static void dispatch(Display display) {
        long end = System.currentTimeMillis() + 1000;
        display.timerExec(1000, () -> { });
        while (System.currentTimeMillis() < end)
            if (!display.readAndDispatch())
                display.sleep();
    }
}
