/*
 * Four entity kinds, each with a display label. copyValues returns a separate array that callers
 * may change without affecting others.
 */
package com.meltalor.swt.dialogs;

enum EntityType {
	CUSTOMERS("Customers"),
	SUPPLIERS("Suppliers"),
	ACCOUNTS("Accounts"),
	TRANSACTIONS("Transactions"); 
	
	public static final EntityType[] copyValues() {
		return EntityType.values().clone();
	}
	
	public final String label;

	EntityType(String label) {
		this.label = label;
	}

}
