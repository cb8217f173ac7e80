package com.meltalor.ui;

import org.apache.commons.lang.Validate;

public class ContactTypeRecord {
    private String name;
    private int type;

    public ContactTypeRecord(final int type2, final String name2){
        // Only 0 and 1 are accepted. The type check runs before the name null check.
        if (type2 != 1 && type2 != 0) {
            throw new IllegalArgumentException();
        }
        Validate.notNull(name2);
        type = type2;
        name = name2;
    }

}
