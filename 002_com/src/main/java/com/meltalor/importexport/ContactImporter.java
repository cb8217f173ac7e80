/*
 * Builds a Posting from one Customer or Supplier import row: importContact copies the row's
 * columns into a fresh ContactDetails, importEuVat adds VAT data for customers, and
 * addOrEditContact creates a contact or edits the one found by name. An edit is refused when the
 * row would switch a contact between customer and supplier.
 */
package com.meltalor.importexport;

import com.meltalor.ledger2.ContactDetails;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.Contact2;
import com.meltalor.ledger2.EditContext;
import com.meltalor.ledger.EuVatAuthority;
import com.meltalor.ledger2.Posting;
import com.meltalor.ledger2.VatInfo;
import com.meltalor.ledger.settings.AddContact;
import com.meltalor.settings.EditTransaction;
import com.meltalor.util.Clock;

import java.util.Collections;

public class ContactImporter extends ImportHelper
{
    public static Posting importContact(String[] cells, String[] columns, EditContext context)
            throws ImportException
    {
        ContactDetails data = new ContactDetails();
        // Only the exact text Customer makes a customer; any other value gives a supplier.
        boolean customer = cells[0].equals("Customer");
        data.type = customer
                ? ContactType.CUSTOMER : ContactType.SUPPLIER;
        data.name = (String)getParsedValue(columns, cells, "Name", true, FieldParser.STRING);
        data.phone1 = getValue(columns, cells, "Phone 1");
        data.phone2 = getValue(columns, cells, "Phone 2");
        data.fax = getValue(columns, cells, "Fax");
        data.email = getValue(columns, cells, "Email");
        data.website = getValue(columns, cells, "Website");
        data.contact = getValue(columns, cells, "Contact");
        data.notes = getValue(columns, cells, "Notes");
        data.salutation = getValue(columns, cells, "Salutation");
        
        data.billToAddress = getValue(columns, cells, "Bill To Address");
        // Suppliers have no separate ship-to column, so their ship-to address is the bill-to
        // address.
        data.shipToAddress = customer ? getValue(columns, cells, "Ship To Address") : data.billToAddress;

        data.vatInfo = importEuVat(cells, columns, customer);

        return addOrEditContact(context, data, customer);
    }

    private static Posting addOrEditContact(EditContext context, ContactDetails data, boolean customer)
            throws ImportException
    {
        Contact2 existing = context.getContactBook().findContact(data.name);
        if (existing == null)
        {
            return AddContact.create(data, Collections.emptyList(), "");
        }
        else
        {
            checkContactType(customer, existing, data.name);
            // The edit carries the whole ContactDetails read from the row and is stamped with
            // Clock.now().
            return new EditTransaction(existing, data, "", Clock.now());
        }
    }

    private static void checkContactType(boolean customer, Contact2 existing, String name)
            throws ImportException
    {
        // Example: an existing customer and a Supplier row give true on the left and false for
        // customer, so the row is reported as an invalid Supplier value.
        if ((existing.getContactType() == ContactType.CUSTOMER) != customer)
        {
            invalidValue(customer ? "Customer" : "Supplier", name);
        }
    }

    private static VatInfo importEuVat(String[] cells, String[] columns, boolean customer)
            throws ImportException
    {
        final String columnEuVatAuthority = "EU VAT Authority";
        String euVatAuthorityCode = getValue(columns, cells, columnEuVatAuthority);
        // Suppliers never get VAT data, and a blank authority code means none; in both cases the
        // VAT number column is not read.
        if (!customer || euVatAuthorityCode.equals(""))
        {
            return null;
        }
        EuVatAuthority authority = findEuVatAuthority(euVatAuthorityCode);
        if (authority == null)
        {
            invalidValue(columnEuVatAuthority, euVatAuthorityCode);
        }
        String euVatNumber = getValue(columns, cells, "EU VAT Number");
        return new VatInfo(authority, euVatNumber);
    }

    private static EuVatAuthority findEuVatAuthority(String code)
    {
        // Linear scan by exact code; the first match wins and an unknown code gives null, which
        // importEuVat reports as an invalid value.
        for (EuVatAuthority value : EuVatAuthority.getAll())
        {
            if (value.code.equals(code))
            {
                return value;
            }
        }
        return null;
    }
}
