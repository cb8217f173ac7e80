/*
 * Holds a job's fixed numeric id and its name; the constructor goes through setName, so a null or
 * empty name is rejected both at creation and on later package-level renames.
 */
package com.meltalor.invoicing;

import org.apache.commons.lang.Validate;

/** A job, identified by an ID and a name.
 *
 */

public class Job {
    
    public Job(final int id, final String name) {
        this.id = id;
        setName(name);
    }

    private final int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    
    void setName(final String string) {
        Validate.notNull(string);
        Validate.notEmpty(string, "Name cannot be blank");
        name = string;
    }
    
    public String toString() {
        return "[Job " + getId() + ": " + getName() + "]";
    }
}
