/*
 * Lists the three kinds of business, each with a display label that the constructor requires to be
 * non-null.
 */
package com.meltalor.invoicing;

import static org.apache.commons.lang.Validate.notNull;

public enum BusinessType
{
    INDIVIDUAL("Individual (Self Employed)"),
    PARTNERSHIP("Partnership"),
    COMPANY("Limited Company");

    /**
     * Returns a new copy of the constants array, so callers may change it freely.
     */
    public static final BusinessType[] copyValues()
    {
        return values().clone();
    }

    public final String label;

    private BusinessType(String description)
    {
        notNull(description);

        this.label = description;
    }

}
