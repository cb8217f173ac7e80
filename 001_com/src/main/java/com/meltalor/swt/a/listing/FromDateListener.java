/*
 * On each editor change, reads the from-date combo text again and pushes it to the owner's model
 * through applyFromDate.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.util.Listener2;

class FromDateListener implements Listener2<String> {

    FromDateListener(DatePanel owner) {
        this.owner = owner;
    }

    public void onChange(String value) {
        owner.applyFromDate(owner.dataSource);
    }

    final DatePanel owner;

}
