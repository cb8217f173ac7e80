/*
 * List formatter that shows month counts with singular or plural wording.
 */
package com.meltalor.a.editors;

import java.text.MessageFormat;

class MonthCountFormat extends SelectableList {

    MonthCountFormat(YearMonthSelector yearMonthSelector) {
        this.owner = yearMonthSelector;
    }

    protected String formatMonths(Integer intMonths) {
        // The choice picks the first text for 1 and the second for anything above, so 1 gives "1
        // Month" and 12 gives "12 Months"; values below 1 also fall to the first choice, so 0
        // gives "0 Month".
        return MessageFormat.format("{0,number, integer} {0,choice,1#Month|1<Months}", intMonths);
    }

    @Override
    protected String formatItem(Object item) {
        // Each item must be an Integer or the cast throws.
        return formatMonths((Integer) item);
    }

    final YearMonthSelector owner;
}
