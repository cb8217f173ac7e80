/*
 * Lists the kinds of system tasks, each with a short title and a longer description of what it
 * did.
 */
package com.meltalor.journal;

/**
 * Enumerates the types of system tasks.
 */
public enum SystemTask {
	IMPORT ("Import Data", "Imported Data From CSV File"),
 	UPDATE_REPEATING_PAYMENTS ("Repeating Payments", 
		"Update Repeating Payment Schedules");
	
	final String title;
	final String description;
	
	SystemTask(final String title, final String description) {
		this.title = title;
		this.description = description;
	}
}
