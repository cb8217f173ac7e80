/*
 * Event handler that calls the owning TargetedAction's fireChanged inside handleOnUiThread,
 * ignoring the event itself.
 */
package com.meltalor.actions;

import com.meltalor.ui.DeferredHandler;

class RefreshOnEventListener extends DeferredHandler {

  @Override
  public void handleOnUiThread(Object event) {
    owner.fireChanged();
  }

  RefreshOnEventListener(TargetedAction owner) {
    this.owner = owner;
  }

  final TargetedAction owner;
}
