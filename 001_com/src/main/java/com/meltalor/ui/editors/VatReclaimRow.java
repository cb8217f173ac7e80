package com.meltalor.ui.editors;

/**
 * One row of the EU VAT reclaim list: date, ID, amount ex. VAT and VAT amount, already formatted.
 */
public class VatReclaimRow {
	public final String date;
	public final String id;
	public final String exVat;
	public final String vatAmount;

	public VatReclaimRow(String date, String id, String exVat, String vatAmount) {
		this.date = date;
		this.id = id;
		this.exVat = exVat;
		this.vatAmount = vatAmount;
	}
}
