/*
 * Measures two HTTP round-trip times, hands them to the UI thread to load a result page in the
 * shared browser, then waits about four seconds at most for the page to load. Progress is reported
 * throughout on a 1200-unit scale. The progress field totals the reported work, so the last step
 * can top the bar up to exactly 1200. Cancelling the monitor stops the run at the next progress
 * step with an InterruptedException.
 */
package com.meltalor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;

class ConnectivityTester implements IRunnableWithProgress {
	final Display display;
	final Browser[] browsers;
	final CompletionListener state;

	/**
	 * Running total of the units passed to monitor.worked.
	 */
	private int progress;

	ConnectivityTester(Display display, Browser[] browsers, CompletionListener state) {
		this.display = display;
		this.browsers = browsers;
		this.state = state;
		this.progress = 0;
	}

	public void run(IProgressMonitor monitor) throws InterruptedException {
		// The total splits as 200+300+300 before the wait plus up to 400 units inside the wait
		// loop, which sums to 1200.
		monitor.beginTask("Testing Internet Connection...", 1200);
		advanceProgress(monitor, 200);
		long[] latencies = new long[] { 0, 0 };
		latencies[0] = measureLatency(1);
		advanceProgress(monitor, 300);
		latencies[1] = measureLatency(2);
		advanceProgress(monitor, 300);
		// syncExec blocks until the URL has been set, so the wait loop starts only after loading
		// has begun.
		display.syncExec(new BrowserUrlUpdater(this, latencies));
		int limit = 400;
		// The loop ends when the listener flags the page as loaded, or after 400 × 10 ms ≈ 4 s.
		for (int i=0; i < limit && !state.loaded; i++) {
			Thread.sleep(10);
			advanceProgress(monitor, 1);
		}
		// For example, if the page loads after 150 iterations, progress is 950 and worked(250)
		// fills the bar.
		monitor.worked(1200 - progress);
		Thread.sleep(300);
	}

	/**
	 * Returns the elapsed milliseconds for connecting and getting the response code. It returns -1
	 * on any non-200 status or IOException, with 4 s allowed for each of connect and read.
	 */
	public long measureLatency(int measurementNum) {
		HttpURLConnection conn = null;
		try {
			long timeBefore = System.currentTimeMillis();
			String url = AppUrls.connTestRequestUrl
							+ "/" + measurementNum;
			conn = (HttpURLConnection) new URL(url).openConnection();
			int timeoutMillis = 4000;
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode == 200) {
			    return System.currentTimeMillis() - timeBefore;
			}
			System.out.println("Response: " + responseCode);
		} catch (IOException e) {
		    System.out.println(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return -1;
	}

	/**
	 * The work is recorded before the cancel check, so progress stays accurate even when this
	 * throws.
	 */
	public void advanceProgress(IProgressMonitor monitor, int workAmount) throws InterruptedException {
		progress += workAmount;
		monitor.worked(workAmount);
		if (monitor.isCanceled()) {
			throw new InterruptedException();
		}
	}
}
