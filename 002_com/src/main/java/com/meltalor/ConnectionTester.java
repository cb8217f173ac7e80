/*
 * Runs inside a progress monitor with 1200 work units, timing requests to paths 1 and 2 under the
 * base URL and handing both timings to the UI thread. It then polls the listener's done flag for
 * up to about four seconds before filling the bar. A user cancel at any advance step aborts the
 * run with InterruptedException.
 */
package com.meltalor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;

/*
	Times two requests to the test server, then gives the browser time to finish loading
 */
final class ConnectionTester implements IRunnableWithProgress {
	private int workedUnits;
	final Display display;
	final Browser[] browsers;
	final BrowserProgressListener listener;

	ConnectionTester(Display display, Browser[] browsers, BrowserProgressListener listener) {
		this.display = display;
		this.browsers = browsers;
		this.listener = listener;		
		workedUnits=0;
    }

	@SneakyThrows
	public void run(IProgressMonitor monitor) {
		monitor.beginTask("Testing Internet Connection...", 1200);

  		advance(monitor,200);

  		// Either slot may hold -1 when its request failed.
  		long[] time = new long[2];
  		time[0] = measureLatency(1);
  		
  		advance(monitor,300); 		
  		time[1] = measureLatency(2);
  		
  		advance(monitor,300);

  		// syncExec blocks this worker thread until the publisher has run on the UI thread.
  		display.syncExec(new ResultPublisher(this, time));

  		// Polls every 10 ms, at most 400 times, adding one unit per poll, and stops early once the
  		// listener reports done.
  		for (int i=0;i<400&&!listener.done;i++) {
			Thread.sleep(10);
			advance(monitor,1);
		}

  		// Tops up to the full 1200. For example, if done after 50 polls, workedUnits is
  		// 200+300+300+50 = 850, so 350 are added.
  		monitor.worked(1200-workedUnits);
  		
		Thread.sleep(300);
	}

	/**
	 * Returns the milliseconds from just before opening the connection until after disconnect.
	 * Returns -1 on any IOException or non-200 status; connect and read each time out after 4000
	 * ms.
	 */
	public long measureLatency(int size) {
		long start;		
		HttpURLConnection connection = null;
		
		try {
			start = System.currentTimeMillis();
			String urlStr = ConnectionSettings.BASE_URL+"/"+size;
			URL url = new URL(urlStr);
			connection = (HttpURLConnection)url.openConnection();
			connection.setConnectTimeout(4000);
			connection.setReadTimeout(4000);
			connection.connect();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				System.out.println("Response: "+connection.getResponseCode());
				return -1;
			}			
		}
		catch (IOException e) {			
			System.out.println(e);	
			return -1;
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		long end = System.currentTimeMillis();
		return end-start;	
	}

	/**
	 * Adds to the running total used for the final top-up. SneakyThrows lets the checked
	 * InterruptedException escape a method without a throws clause.
	 */
	@SneakyThrows
	public void advance(IProgressMonitor monitor,int units) {
		workedUnits += units;
		monitor.worked(units);
		if (monitor.isCanceled()) {
			throw new InterruptedException();
		}
    }
}
