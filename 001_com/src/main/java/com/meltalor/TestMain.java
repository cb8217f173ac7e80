/*
 * Opens a TestWindow with no parent shell and blocks until the window is closed.
 */
package com.meltalor;

import org.eclipse.jface.window.ApplicationWindow;

public class TestMain {

    public static void main(final String[] args) {
        ApplicationWindow window = new TestWindow(null);
        window.setBlockOnOpen(true);
        window.open();
    }
}
