/*
 * JFace action that, when run, opens the application's help index URL in a browser, parented to
 * the main window's shell.
 */
package com.meltalor.swt.ui;

import com.meltalor.AppUrls;

import org.eclipse.jface.action.Action;

class AboutAction extends Action
{
    final MainWindow window;

    AboutAction(MainWindow win, String name) {
        super(name);

        this.window = win;
    }

    public void run() {
        WidgetUtils.openUrlInBrowser(window.getShell(), AppUrls.getHelpIndexUrl());
    }
}
