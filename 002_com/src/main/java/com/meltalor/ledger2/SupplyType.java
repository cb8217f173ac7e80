/*
 * The two kinds of supply, goods or service, with an array copier.
 */
package com.meltalor.ledger2;

public enum SupplyType {
	GOODS,
	SERVICE;
	
	public static SupplyType[] copyValues() {
		return (SupplyType[])values().clone();
	}
}
