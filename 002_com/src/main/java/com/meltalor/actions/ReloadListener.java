/*
 * Added by ObservableAction's constructor; any event makes that action fire a change.
 */
package com.meltalor.actions;

import com.meltalor.util.Listener2;

class ReloadListener implements Listener2 {

  public void onEvent(Object eventData) {
    owner.fireChanged();
  }

  ReloadListener(ObservableAction owner) {
    this.owner = owner;
  }

  final ObservableAction owner;
}
