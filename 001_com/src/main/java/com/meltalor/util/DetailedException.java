/*
 * Checked exception that always carries a non-null KeyFailure, which Validate enforces in the
 * constructor.
 */
package com.meltalor.util;

import org.apache.commons.lang.Validate;

@SuppressWarnings("serial")
public class DetailedException extends Exception {

    public final KeyFailure details;

    public DetailedException(KeyFailure details) {
        Validate.notNull(details);
        this.details = details;
    }
}
