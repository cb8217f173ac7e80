package com.meltalor.layout;

import org.apache.commons.lang.Validate;

/**
 * The fonts of a report page, one per role, read from the layout's font map.
 */
public class ReportHeader implements Cloneable {

	public ReportFont titleFont;
	public ReportFont nameFont;
	public ReportFont addressFont;
	public ReportFont commentFont;
	public ReportFont balanceFont;
	public ReportFont headerFont;
	public ReportFont normalFont;

	/**
	 * Every role must have its font.
	 */
	public void validate() {
		Validate.notNull(titleFont);
		Validate.notNull(nameFont);
		Validate.notNull(addressFont);
		Validate.notNull(commentFont);
		Validate.notNull(balanceFont);
		Validate.notNull(headerFont);
		Validate.notNull(normalFont);
	}

	@Override
	public ReportHeader clone() {
		try {
			return (ReportHeader) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
