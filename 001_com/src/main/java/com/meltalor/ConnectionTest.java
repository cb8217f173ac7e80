/*
 * Standalone check that runs a connectivity test inside a progress dialog hosting a browser. The
 * dialog and the tester share a one-element browsers array and a completion listener, and the
 * program quits early if dialog.create() leaves that array empty. The tester is run forked and
 * cancellable, and the event loop then pumps events until the dialog's shell is gone.
 */
package com.meltalor;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;

public class ConnectionTest {
   public static void main(String[] args) {
        Display display = new Display();

        final CompletionListener listener = new CompletionListener();
        final Browser[] browsers = new Browser[1];
        ProgressMonitorDialog dialog = new BrowserProgressDialog(null, browsers, listener);
        dialog.create();
        if (browsers[0] == null) return;

        try {
            dialog.run(true, true, new ConnectivityTester(display, browsers, listener));
        } catch (InvocationTargetException e) {
            System.out.println(e.getTargetException());
        } catch (InterruptedException e) {
            // ignore
        }

        while (dialog.getShell() != null) {
        	if (!display.readAndDispatch()) display.sleep();
        }
        display.dispose();
    }
}
