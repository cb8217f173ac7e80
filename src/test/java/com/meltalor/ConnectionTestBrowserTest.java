package com.meltalor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Callable;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

import com.meltalor.stubserver.StandInServer;

/**
 * The connection test as ConnectionTest.main runs it: the progress dialog with its hidden browser,
 * the two timed requests, then the browser loads the result page. SWT's browser needs WebKitGTK
 * (Debian: libswt-webkit-gtk-4-jni).
 */
class ConnectionTestBrowserTest {

    static class BrowserRun implements Callable<String> {
        public String call() throws Exception {
            Display display = Display.getDefault();
            CompletionListener listener = new CompletionListener();
            Browser[] browsers = new Browser[1];
            BrowserProgressDialog dialog = new BrowserProgressDialog(null, browsers, listener);
            dialog.create();
            // The dialog fills the shared one-element array when it creates its browser. If the
            // array stays empty, the run returns this text and the assertion fails showing it.
            if (browsers[0] == null) return "no browser";
            String[] page = {"not loaded"};
            // Registered before the run so that the result page's completion is caught; each
            // completed load overwrites the captured text, so the last page loaded is kept.
            browsers[0].addProgressListener(ProgressListener.completedAdapter(e -> page[0] = browsers[0].getText()));
            dialog.run(true, true, new ConnectivityTester(display, browsers, listener));
            return listener.loaded ? page[0] : "not loaded";
        }
    }

    @Test
    void theBrowserLoadsTheResultPageOfTheTimedRequests() throws Exception {
        StandInServer server = new StandInServer(0, null, null);
        try {
            String page = (String) ServicesRun.call(BrowserRun.class, "http://127.0.0.1:" + server.getPort() + "/");
            assertTrue(page.contains("Your connection works."), page);
        } finally {
            server.stop();
        }
    }
}
