/*
 * Sets up fonts, then registers dialog images, logging any exception instead of throwing it.
 */
package com.meltalor;

class BannerFontInitTask implements Runnable {
	public void run() {
		try {
			Main.setupFonts();
			Main.registerDialogImages();
		} catch (Exception e) {
			AppLog.logInfo("Banner Font Exception", e);
		}
	}
}
