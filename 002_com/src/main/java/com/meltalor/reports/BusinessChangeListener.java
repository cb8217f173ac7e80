/*
 * Relays each event from the ledger it is registered on as an empty event on the home panel's
 * updates dispatcher.
 */
package com.meltalor.reports;

import com.meltalor.ui.DeferredHandler;

class BusinessChangeListener extends DeferredHandler {

  final HomeMenu home;

  BusinessChangeListener(HomeMenu home) {
    this.home = home;
  }

  @Override
  public void handleOnUiThread(Object event) {
    home.updates.fireEmpty();
  }
}
