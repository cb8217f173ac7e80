/*
 * Lazy tab whose control is an AccountActivityView built on the print screen from the document
 * controller, and that same screen is reported as the tab's current model. getContent asks the
 * controller again on each call, so createControl and currentModel each fetch the screen
 * separately.
 */
package com.meltalor.swt.navigation;

import com.meltalor.ui.DocumentController;
import com.meltalor.a.transactions.PrintableListScreen;
import com.meltalor.reports.AbstractPanel;
import com.meltalor.swt.journal.AccountActivityView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class ContactPanelAdapter extends LazyTab {

  final Composite composite;
  final DocumentController source;
  final NavigationTabs context;

  ContactPanelAdapter(NavigationTabs context, Composite composite,
                      DocumentController source) {
    this.context = context;
    this.composite = composite;
    this.source = source;
  }

  @Override protected Control createControl() {

    return new AccountActivityView(composite, getContent()).getControl();
  }

  protected PrintableListScreen getContent() {
    return source.getPrintScreen();
  }

  @Override protected AbstractPanel currentModel() {
    return getContent();
  }
}
