/*
 * On each editor change, reads the to-date combo text again and pushes it to the owner's model
 * through applyToDate.
 */
package com.meltalor.swt.a.listing;

import com.meltalor.util.Listener2;

class ToDateListener implements Listener2<String> {

    ToDateListener(DatePanel owner) {
        this.owner = owner;
    }

    public void onChange(String value) {
        owner.applyToDate(owner.dataSource);
    }

    final DatePanel owner;
}
