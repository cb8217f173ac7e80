/*
 * Edits the next number and format for each transaction type, with one AmountCell row per type
 * built in the constructor. getValidationError checks the rows in order and reports the first
 * failure. save refuses to run unless the rows are valid. It then builds a NumberingState covering
 * every TransactionType value, reading each value's number and format from its matching row, and
 * passes the result to the LabelFacade through refresh. getEntries exposes the rows without
 * letting callers add or remove any.
 */
package com.meltalor.a.editors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.meltalor.ledger2.TransactionType;
import com.meltalor.document.LabelFacade;
import com.meltalor.journal.NumberingState;

public class DocumentNumberingSettings {
	public DocumentNumberingSettings(LabelFacade source) {
		this.settings = source;
		// The order of these rows sets the order in which they are validated and listed by
		// getEntries.
		this.entries = new ArrayList();
		this.entries.add(new AmountCell(this, TransactionType.SALES_INVOICE));
		this.entries.add(new AmountCell(this, TransactionType.SALES_CREDIT_NOTE));
		this.entries.add(new AmountCell(this, TransactionType.PURCHASE_INVOICE));
		this.entries.add(new AmountCell(this, TransactionType.PURCHASE_CREDIT_NOTE));

		this.entries.add(new AmountCell(this, TransactionType.QUOTE));
		this.entries.add(new AmountCell(this, TransactionType.PURCHASE_ORDER));

		this.entries.add(new AmountCell(this, TransactionType.MONEY_IN));
		this.entries.add(new AmountCell(this, TransactionType.MONEY_OUT));
		this.entries.add(new AmountCell(this, TransactionType.ALLOC_CREDIT));
		this.entries.add(new AmountCell(this, TransactionType.GENERAL_TXN));
	}

	final LabelFacade settings;

	private final List entries;

	public String getValidationError() {
		Iterator rows = entries.iterator();
		while (rows.hasNext()) {
			AmountCell row = (AmountCell) rows.next();
			// The next number is checked before the format, so a row that fails both reports
			// "Invalid Next Number".
			if (!row.isPositive())
				return "Invalid Next Number";
			if (!row.isValidFormat())
				return "Invalid Format";
		}
		return null;
	}

	public boolean isValid() {
		return getValidationError() == null;
	}

	public void save() {
		if (!isValid())
			throw new IllegalStateException("Ok not enabled: " + getValidationError());
		NumberingState updated = new NumberingState();
		// The loop covers every TransactionType value, not just the rows; a value with no row
		// makes getNextNumber throw "Unknown type".
		TransactionType[] values = TransactionType.copyValues();
		for (int i = 0; i < values.length; i++) {
			TransactionType type = values[i];
			updated.setNextNumber(type, getNextNumber(type));
			updated.setFormat(type, getFormat(type));
		}
		settings.refresh(updated);
	}

	/**
	 * Linear search that returns the first row whose type matches; getFormat below searches the
	 * same way.
	 */
	private int getNextNumber(TransactionType type) {
		Iterator rows = entries.iterator();
		while (rows.hasNext()) {
			AmountCell row = (AmountCell) rows.next();
			if (row.type == type)
				return row.parseNextNumber();
		}
		throw new RuntimeException("Unknown type: " + type);
	}

	private String getFormat(TransactionType type) {
		Iterator rows = entries.iterator();
		while (rows.hasNext()) {
			AmountCell row = (AmountCell) rows.next();
			if (row.type == type)
				return row.getFormat();
		}
		throw new RuntimeException("Unknown type: " + type);
	}

	public List getEntries() {
		// A read-only view, so callers cannot change which rows exist.
		return Collections.unmodifiableList(entries);
	}
}
