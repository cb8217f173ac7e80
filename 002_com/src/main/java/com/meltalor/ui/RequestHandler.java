/*
 * Called once for each request, with a panel and a matcher as its context.
 */
package com.meltalor.ui;

import com.meltalor.reports.Panel;

public interface RequestHandler {
    public void handle(Panel panel, Matcher2 context);
}
