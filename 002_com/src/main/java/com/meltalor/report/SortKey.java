/*
 * Two sort orders: by days overdue or by contact name.
 */
package com.meltalor.report;

public enum SortKey {
    DAYS_OVERDUE, CONTACT_NAME
}
