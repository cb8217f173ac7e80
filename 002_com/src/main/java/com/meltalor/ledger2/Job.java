/*
 * A job with a fixed id and a name. setName rejects a null or empty name with
 * IllegalArgumentException, both at construction and on later renames.
 */
package com.meltalor.ledger2;

import org.apache.commons.lang.Validate;

public class Job {
	private String name;
	private final int id;
	
	public Job(final int id, String name) {
		this.id = id;
		setName(name);
	}
	
	public int getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	void setName(String name) {
		Validate.notNull(name);
		Validate.notEmpty(name, "Name cannot be blank");
		this.name = name;
	}
	
	public String toString() {
		return "[Job " + getId() + ": " + getName()
				+ "]";
	}
}
