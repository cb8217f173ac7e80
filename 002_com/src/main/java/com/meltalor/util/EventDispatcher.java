/*
 * Holds a set of Listener2 objects and calls each one with an event object in fire. A dispatching
 * flag stays set for the whole of fire. While it is set, adding, removing, copying or a nested
 * fire throws IllegalStateException, so a listener cannot change the set while it is being
 * iterated. Listeners are called in HashSet order, which is unspecified, and a listener added
 * twice is kept once.
 */
package com.meltalor.util;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.Validate;

public class EventDispatcher implements Listener {

  private final Set listeners = new HashSet();
  private boolean dispatching = false;
  
  public synchronized void addListener(Listener2 l) {
    checkNotDispatching();
    Validate.notNull(l);
    listeners.add(l);
  }

  private void checkNotDispatching() {
    if (dispatching) {
      throw new IllegalStateException(); //don't modify listeners during dispatch
    }
  }
  
  public void addAllFrom(EventDispatcher dispatcher) {
    checkNotDispatching();
    listeners.addAll(dispatcher.listeners);
  }

  public synchronized void removeListener(Listener2 l) {
    checkNotDispatching();
    listeners.remove(l);
  }
  
  public void fireEmpty() {
    fire(null);
  }

  public synchronized void fire(Object object) {
    checkNotDispatching();
    dispatching = true;
    try {
      for(Iterator i = listeners.iterator(); i.hasNext();) {
        Listener2 listener = (Listener2)i.next();
        listener.onEvent(object);
      }
    } finally {
      // The flag is reset in finally, so a listener that throws does not leave the dispatcher
      // refusing all later calls.
      dispatching = false;
    }
  }

}
