package com.meltalor.actions;

/**
 * Posted by UndoAction; undoes on the action's target when it runs.
 */
class UndoRunnable implements Runnable {

  public void run() {
    owner.getTarget().undo();
  }

  UndoRunnable(UndoAction owner) {
    this.owner = owner;
  }

  final UndoAction owner;
}
