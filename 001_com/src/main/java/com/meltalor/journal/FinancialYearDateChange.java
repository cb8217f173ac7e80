/*
 * Moves the register's financial-year start date as an undoable edit. Both the old and the new
 * date are kept, so applyChange sets one and revertChange sets the other.
 */
package com.meltalor.journal;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.TransactionRegister;
import com.meltalor.document.FormatPair;
import com.meltalor.util.ObservableMap;
import com.meltalor.util.SystemClock;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FinancialYearDateChange extends UndoableEdit {

	final CalendarDate newDate;
    final CalendarDate originalDate;
    
    static final com.meltalor.document.Formatter2 financialYearStartField = com.meltalor.document.Formatter2.text("Financial Year Start"); 
    
    /**
     * The original date is read from the register now, at construction, so a revert restores the
     * value from this moment rather than from when the change is applied.
     */
    public FinancialYearDateChange(CalendarDate newDate, TransactionRegister register, String description) {
        super(description, SystemClock.now());
        
        this.newDate = newDate;
        originalDate = register.getFinancialYearStart();
    }
    
    /**
     * Restores a saved edit with both dates given directly.
     */
    FinancialYearDateChange(CalendarDate newDate, CalendarDate originalDate, String description, Date modified) {
        super(description, modified);
        
        this.newDate = newDate;
        this.originalDate = originalDate;
    }

	/**
	 * True when the new date equals the original one, that is, when the edit moves nothing.
	 */
	public boolean isPosted() {
        return newDate.equals(originalDate);
    }

	/**
	 * A single row showing the before and after values of the start date.
	 */
	public List getLines() {
        List lines = new ArrayList();
        lines.add(new FormatPair(financialYearStartField, originalDate, newDate));
        return lines;
    }

    @Override
	public String getTitle() {
        return "Edit Financial Year Date";
    }

    @Override
	public String getDescription() {
        return "Edited Financial Year Date";
    }

    @Override
	protected Object applyChange(Company company, ObservableMap map) {
        company.register.setFinancialYearStart(newDate, map);
        // The edit creates no object, so there is nothing to return.
        return null;
    }

    @Override
	protected void revertChange(Company company, ObservableMap map) {
        company.register.setFinancialYearStart(originalDate, map);
    }
}
