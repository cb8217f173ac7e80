/*
 * On every event, flushes the controller's queue and ignores the event object.
 */
package com.meltalor.ui;

import com.meltalor.util.Listener2;

class RefreshListener2 implements Listener2 {
    final DocumentController owner;

    RefreshListener2(final DocumentController main){
        owner = main;
    }public void onEvent(final  Object ignored){
        owner.queue.flush();
    }

}
