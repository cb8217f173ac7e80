/*
 * Supplies a document's date as its sort key; SortComparator then breaks equal dates by sequence
 * number.
 */
package com.meltalor.sort;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.DocumentBase;

final class DateKey implements SortKeyExtractor {
    public CalendarDate keyFor(DocumentBase object) {
		return object.getDate();
	}
	
    public Comparable extractKey(Object listElement) {
        return keyFor((DocumentBase)listElement);
    }
}
