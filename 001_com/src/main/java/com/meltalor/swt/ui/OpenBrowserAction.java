/*
 * Action that opens the fixed address AppUrls.askUrl in the system browser, using the main
 * window's shell for any messages.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppUrls;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

class OpenBrowserAction extends Action {
		final MainWindow owner;

		OpenBrowserAction(MainWindow owner, String text, ImageDescriptor icon) {
			super(text, icon);
			this.owner = owner;
		}

		public void run() {
			WidgetUtils.openUrlInBrowser(owner.getShell(), AppUrls.askUrl);
		}
	}
