/*
 * Pairs a type code with a name. The constructor accepts only type 0 or 1 and a non-null name, and
 * throws IllegalArgumentException otherwise.
 */
package com.meltalor.ui;

import org.apache.commons.lang.Validate;

public class ContactTypeRecord {
    private String name;
    private int type;

    public ContactTypeRecord(final int type, final String name){
        if (type != 1 && type != 0) {
            throw new IllegalArgumentException();
        }
        Validate.notNull(name);
        this.type = type;
        this.name = name;
    }

}
