package com.meltalor.swt.ui;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.Company;
import com.meltalor.invoicing.ContactDetails;

/** For tests in every package: the company that File > New Business File makes (ShowAccountDialogAction). */
public final class NewCompany {

    private NewCompany() {
    }

    /** "Test Co", financial year from 1 January 2025, the default accounts and no transactions. */
    public static Company create() {
        ContactDetails details = new ContactDetails();
        details.setName("Test Co");
        return ShowAccountDialogAction.createCompany(details, new CalendarDate(2025, 1, 1));
    }
}
