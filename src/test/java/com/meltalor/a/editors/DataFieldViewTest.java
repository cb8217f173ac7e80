/*
 * Builds a company-information change from a before and an after copy of the details, then wraps
 * it in DataFieldView. The test checks the header values and, for each field looked up by label,
 * its old value, new value and flags.
 */
package com.meltalor.a.editors;

import static org.junit.jupiter.api.Assertions.*;

import com.meltalor.invoicing.ContactDetails;
import com.meltalor.journal.CompanyInfoChange;
import com.meltalor.ui.Formats;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The details of one user activity entry, as the activity detail dialog lists them.
 */
class DataFieldViewTest {

    @Test
    void listsEachFieldWithItsOldAndNewValue() {
        ContactDetails before = new ContactDetails();
        before.setName("Acme");
        before.setAddress("1 High St");
        // The clone starts equal to the original, so only the name and the address differ and the
        // phone number stays unchanged.
        ContactDetails after = before.clone();
        after.setName("Acme Ltd");
        after.setAddress("2 Low Rd\nTown");
        Date when = new Date(1700000000000L);
        DataFieldView view = new DataFieldView(new CompanyInfoChange(before, after, "Jo", when));

        assertEquals("Jo", view.getName());
        assertEquals("Edited Company Information", view.getDescription());
        assertEquals(Formats.formatTimestamp(when), view.getFormattedDate());

        // Keyed by label, so the checks don't depend on the order in which the view lists its
        // fields.
        Map<String, FieldEditState> fields = new HashMap<String, FieldEditState>();
        for (FieldEditState field : (List<FieldEditState>) view.getItems()) {
            fields.put(field.getLabel(), field);
        }
        FieldEditState name = fields.get("Name:");
        assertEquals("Acme", name.getOriginalValue());
        assertEquals("Acme Ltd", name.getCurrentValue());
        assertTrue(name.isModified());
        // A changed single-line field is still not enabled.
        assertFalse(name.isEnabled());

        // Multi-line fields are the ones the dialog shows by their first line.
        assertTrue(fields.get("Address:").isEnabled());
        assertTrue(fields.get("Address:").isModified());
        assertFalse(fields.get("Phone Number:").isModified());
    }
}
