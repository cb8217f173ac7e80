/*
 * Listener that refreshes the owning user activity view on every event, ignoring the value.
 */
package com.meltalor.swt.navigation;

import com.meltalor.util.Listener2;

class RefreshListener implements Listener2 {

  final UserActivityView owner;

  RefreshListener(UserActivityView owner) {
    this.owner = owner;
  }

  public void onEvent(Object value) {
    owner.refresh();
  }
}
