/*
 * Tests the day chooser of a repeating schedule: a monthly frequency lists thirty-one labels with
 * English ordinal suffixes and "Last" in place of the thirty-first, and switching to weekly swaps
 * in seven weekday labels from Sundays to Saturdays and drops the earlier selection.
 */
package com.meltalor.a.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.invoicing.Frequency;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The day chooser of a repeating schedule: days of the month or days of the week.
 */
class RecurrenceDayOptionsTest {

    @Test
    void monthlyOffersThirtyOneDaysWithOrdinalsAndLastForTheThirtyFirst() {
        RecurrenceDayOptions days = new RecurrenceDayOptions(Frequency.MONTHLY);
        List labels = days.view();
        assertEquals(31, labels.size());
        assertEquals("1st", labels.get(0));
        assertEquals("3rd", labels.get(2));
        assertEquals("11th", labels.get(10));
        assertEquals("22nd", labels.get(21));
        assertEquals("Last", labels.get(30));
    }

    @Test
    void weeklyOffersTheSevenWeekdaysAndAChangeOfFrequencyClearsTheSelection() {
        RecurrenceDayOptions days = new RecurrenceDayOptions(Frequency.MONTHLY);
        // Selecting the value 15 lands on index 14, because the first label, "1st", stands for day
        // 1.
        days.setSelected(Integer.valueOf(15));
        assertEquals(14, days.getIndex());

        // A change of frequency resets the index to -1, so no day is selected until one is chosen
        // again.
        days.setFrequency(Frequency.WEEKLY);
        assertEquals(-1, days.getIndex());
        List labels = days.view();
        assertEquals(7, labels.size());
        assertEquals("Sundays", labels.get(0));
        assertEquals("Saturdays", labels.get(6));
    }
}
