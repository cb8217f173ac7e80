/*
 * Posted by RedoAction; redoes on the action's target at the time it runs.
 */
package com.meltalor.actions;

class RedoRunnable implements Runnable {

  public void run() {
    owner.getTarget().redo();
  }

  RedoRunnable(RedoAction owner) {
    this.owner = owner;
  }

  final RedoAction owner;
}
