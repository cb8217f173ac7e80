/*
 * Immutable pairing of a required financial-year start date with a year-end adjustment; the
 * constructor rejects a null date but does not check the adjustment.
 */
package com.meltalor.invoicing;

import org.apache.commons.lang.Validate;

import app.calendar.CalendarDate;

public class AccountAllocation {

    public AccountAllocation(CalendarDate account, YearEndAdjustment taxCode) {
        Validate.notNull(account);
        this.financialYearStart = account;
        this.adjustment = taxCode;
    }

    public final CalendarDate financialYearStart;

    public final YearEndAdjustment adjustment;

}
