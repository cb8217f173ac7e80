/*
 * Listener that answers any event by calling fireChanged on its LogInOutAction, ignoring the event
 * data.
 */
package com.meltalor.actions;

import com.meltalor.util.Listener2;

class RefreshOnReloadListener implements Listener2 {

  public void onEvent(Object eventData) {
    owner.fireChanged();
  }

  RefreshOnReloadListener(LogInOutAction owner) {
    this.owner = owner;
  }

  final LogInOutAction owner;
}
