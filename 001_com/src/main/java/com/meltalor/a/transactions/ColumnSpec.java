/*
 * Fixed catalog of table column descriptors, each holding a display name, a default width and
 * whether the column may be resized. The constructor is private, so the static constants are the
 * only instances. Several names occur twice with different settings, such as ID (resizable)
 * against ID_PLAIN (fixed) and DEBIT at 80 against DEBIT_WIDE at 90. Callers therefore choose a
 * variant by its constant, not by its name.
 */
package com.meltalor.a.transactions;

public class ColumnSpec {

	private final String name;
	private final int width;
	private final boolean resizable;

	private ColumnSpec(String name, boolean resizable, int width) {
		this.name = name;
		this.resizable = resizable;
		this.width = width;
	}
	
	public static final ColumnSpec DATE = new ColumnSpec("Date", true, 110);
	public static final ColumnSpec ID = new ColumnSpec("ID", true, 80);
	public static final ColumnSpec MEMO_ACCOUNT = new ColumnSpec("Memo / Account", true, 200);
	public static final ColumnSpec DEBIT = new ColumnSpec("Debit", false, 80);
	public static final ColumnSpec CREDIT = new ColumnSpec("Credit", false, 80); 
	public static final ColumnSpec CUST_REF = new ColumnSpec("Cust. Ref.", true, 80); 
	public static final ColumnSpec SUPPL_REF = new ColumnSpec("Suppl. Ref.", true, 80); 
	public static final ColumnSpec CUSTOMER = new ColumnSpec("Customer", true, 170); 
	public static final ColumnSpec SUPPLIER = new ColumnSpec("Supplier", true, 170); 
	public static final ColumnSpec TOTAL = new ColumnSpec("Total", false, 90);
	public static final ColumnSpec BALANCE_DUE = new ColumnSpec("Balance Due", false, 95);
	public static final ColumnSpec ID_PLAIN = new ColumnSpec("ID", false, 80);
	public static final ColumnSpec DATE_PLAIN = new ColumnSpec("Date", true, 110);
	public static final ColumnSpec MEMO = new ColumnSpec("Memo", true, 200);
	public static final ColumnSpec DEBIT_WIDE = new ColumnSpec("Debit", false, 90);
	public static final ColumnSpec CREDIT_WIDE = new ColumnSpec("Credit", false, 90);
	public static final ColumnSpec BALANCE = new ColumnSpec("Balance", false, 90); 

	public boolean isResizable() {
		return resizable;
	}

	public String getName() {
		return name;
	}
	
	public int getWidth() {
		return width;
	}
	
	/**
	 * Only the name is printed, so two constants sharing a name, such as DATE and DATE_PLAIN,
	 * print the same.
	 */
	@Override
	public String toString() {
		return "Col name = "+name;
	}
}
