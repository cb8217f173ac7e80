/*
 * Builds the connectivity result URL from the two measured latencies and loads it into the shared
 * browser. It must run on the UI thread because it touches an SWT widget.
 */
package com.meltalor;

class BrowserUrlUpdater implements Runnable {
    final ConnectivityTester tester;
    final long[] latencies;

    BrowserUrlUpdater(ConnectivityTester connectivityTester, long[] measuredLatencies) {
        tester = connectivityTester;
        latencies = measuredLatencies;
    }

    public void run() {
        // For example, latencies {120, -1} give "?lat1=120&lat2=-1" appended to the response URL.
        String url = AppUrls.connTestResponseUrl + "?lat1="
                + latencies[0] + "&lat2="
                + latencies[1];
        String edition = com.meltalor.util.InstallVersion.getEdition();
        // The src parameter is added only when an edition is known.
        if (edition != null) {
            url += "&src=" + edition;
        }
        System.out.println("Broswer: " + url);
        tester.browsers[0].setUrl(url);
    }
}
