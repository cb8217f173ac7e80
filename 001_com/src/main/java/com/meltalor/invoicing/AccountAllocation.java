package com.meltalor.invoicing;

import org.apache.commons.lang.Validate;

import app.calendar.CalendarDate;

public class AccountAllocation {

    /**
     * account is required; taxCode may be null.
     */
    public AccountAllocation(CalendarDate account, YearEndAdjustment taxCode) {
        Validate.notNull(account);
        this.account = account;
        this.taxCode = taxCode;
    }

    public final CalendarDate account;

    public final YearEndAdjustment taxCode;

}
