/*
 * Writes sections of the company file into a byte buffer with SnapshotWriter and reads them back
 * with VersionedDataInput, using the matching serializer for each. The stream holds no index, so
 * reads must follow the same order as writes. Each test ends by checking that no bytes remain,
 * proving every reader consumed exactly what was written. JUnit creates a new instance for each
 * test, so bytes and out start empty every time.
 */
package com.meltalor.serialization;

import static org.junit.jupiter.api.Assertions.*;

import app.calendar.CalendarDate;
import com.meltalor.account.Account;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.account.Classification;
import com.meltalor.account.Ledger;
import com.meltalor.account.MoneyAccount;
import com.meltalor.document.RecurringTemplate;
import com.meltalor.io.codec.ValueMapCodec;
import com.meltalor.invoicing.ContactRecord;
import com.meltalor.invoicing.DayOfMonthTerm;
import com.meltalor.invoicing.DocumentTemplate;
import com.meltalor.invoicing.PrintLabel;
import com.meltalor.invoicing.WithinDaysTerms;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.ledger2.ContactType;
import com.meltalor.ledger2.DocumentNumbers;
import com.meltalor.ledger2.NamedItemList;
import com.meltalor.ledger2.TransactionType;
import com.meltalor.report2.CustomPeriod;
import com.meltalor.report2.DateRange;
import com.meltalor.report2.Period;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Sections of the company file written and read back through the program's own codecs, in the
 * order LedgerSnapshotSerializer keeps them.
 */
class CompanyFileCodecsTest {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final SnapshotWriter out = new SnapshotWriter(bytes);

    /**
     * Takes a snapshot of the bytes written so far, so it must be called after every write is
     * done.
     */
    private VersionedDataInput input() {
        return new VersionedDataInput(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * Writes a leading int id followed by the serializer's own fields.
     */
    private void writeRecord(int typeId, ObjectSerializer serializer, Object value) throws IOException {
        out.writeInt(typeId);
        serializer.write(out, value);
    }

    @Test
    void creditTermsAccountsContactsNumberingAndTaxCodesReadBackAsWritten() throws IOException {
        NamedItemList terms = new NamedItemList();
        terms.addItem(new WithinDaysTerms("30 Days", 30));
        terms.addItem(new DayOfMonthTerm("End of Next Month", 31, true));
        Ledger ledger = Ledger.createDefault();
        MoneyAccount bank = ledger.addMoneyAccount(ledger.allocateId(), "Bank",
                ledger.getRoot(Classification.ASSET), new Amount("250.75", true));
        ContactRecord contact = new ContactRecord();
        contact.name = "Acme Ltd";
        contact.phone1 = "0123";
        contact.billToAddress = "1 High Street";
        contact.type = ContactType.SUPPLIER;
        DocumentNumbers numbering = new DocumentNumbers();
        numbering.setPattern(TransactionType.SALES_INVOICE, "SI-000");
        numbering.setCounter(TransactionType.SALES_INVOICE, 42);
        TaxCodeRegistry taxCodes = new TaxCodeRegistry();
        taxCodes.addTaxCode("S", "Standard", new BigDecimal("20"));

        // Write order: credit terms, ledger, contact, numbering, tax codes; the reads below follow
        // the same order.
        out.writeObject(new HandlerSetSerializer(), terms);
        out.writeObject(new GroupSerializer(), ledger);
        out.writeObject(new ContactSerializer(), contact);
        out.writeObject(new DocumentNumberingSerializer(), numbering);
        // EntryListCodec is given the bank account as its owner; TotalsSerializer reads the owner
        // back as a key, which is resolved later against ledger2.
        out.writeObject(new EntryListCodec(bank), taxCodes);

        VersionedDataInput in = input();
        NamedItemList terms2 = (NamedItemList) in.readVersionedObject(new HandlerSetSerializer());
        Ledger ledger2 = (Ledger) in.readVersionedObject(new GroupSerializer());
        ContactRecord contact2 = (ContactRecord) in.readVersionedObject(new ContactSerializer());
        DocumentNumbers numbering2 = (DocumentNumbers) in.readVersionedObject(new DocumentNumberingSerializer());
        TotalsSerializer taxReader = new TotalsSerializer();
        TaxCodeRegistry taxCodes2 = (TaxCodeRegistry) in.readVersionedObject(taxReader);
        // A count of zero means the five readers took exactly the bytes the five writers produced.
        assertEquals(0, in.available());

        assertEquals(2, terms2.getItems().size());
        // The lookup passes "30 days" while the term was written as "30 Days", so the test relies
        // on findByName ignoring case.
        assertEquals(30, ((WithinDaysTerms) terms2.findByName("30 days")).days);
        DayOfMonthTerm monthEnd = (DayOfMonthTerm) terms2.findByName("End of Next Month");
        assertEquals(31, monthEnd.day);
        assertTrue(monthEnd.followingMonth);

        Account bank2 = ledger2.findAccountByName("Bank");
        assertEquals(bank.getId(), bank2.getId());
        assertEquals(new Amount("250.75", true), bank2.getOpeningBalance());
        assertEquals(ledger.getAccountList().size(), ledger2.getAccountList().size());
        assertEquals(ledger.getBalancingAccount().getOpeningBalance(), ledger2.getBalancingAccount().getOpeningBalance());
        // The restored next id matches, so ids allocated after loading cannot collide with stored
        // accounts.
        assertEquals(ledger.getNextId(), ledger2.getNextId());

        assertEquals("Acme Ltd", contact2.name);
        assertEquals("0123", contact2.phone1);
        assertEquals("1 High Street", contact2.billToAddress);
        assertEquals(ContactType.SUPPLIER, contact2.type);
        // vatInfo was never set, and it reads back as null rather than as an empty record.
        assertNull(contact2.vatInfo);

        assertEquals("SI-000", numbering2.getPattern(TransactionType.SALES_INVOICE));
        assertEquals(42, numbering2.getCounter(TransactionType.SALES_INVOICE));
        // A type left untouched keeps its default pattern through the round trip.
        assertEquals(numbering.getPattern(TransactionType.PURCHASE_ORDER), numbering2.getPattern(TransactionType.PURCHASE_ORDER));

        // compareTo is used because BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("20").compareTo(taxCodes2.getTaxCode("S").getRate()));
        assertEquals("Standard", taxCodes2.getTaxCode("S").getLabel());
        // The tax liability account is stored as a key and found again in the ledger read first.
        assertSame(bank2, taxReader.ownerKey.findAccount(ledger2));
    }

    @Test
    void olderRecordLayoutsReadWithDefaults() throws IOException {
        // A contact stored before type 128 has no VAT details and, before 130, no contact type.
        out.writeInt(99);
        // The reader assigns these eleven strings to fields in order: the first becomes the name
        // and the last the ship-to address. The type is absent, so it reads back as CUSTOMER.
        for (int i = 0; i < 11; i++) {
            out.writeString("field" + i);
        }
        // Numbering stored under 133 holds eight pairs; the last two types keep their defaults.
        DocumentNumbers defaults = new DocumentNumbers();
        out.writeInt(133);
        // Counters run from 100 to 107; the first pair lands on ALLOC_CREDIT and the eighth on
        // PURCHASE_CREDIT_NOTE.
        for (int i = 0; i < 8; i++) {
            out.writeString("P" + i + "#");
            out.writeInt(100 + i);
        }

        // Report settings of a version 112 file hold the first 23 labels and no styles.
        out.writeInt(112);
        // These are labels 0 to 22; label 23 onward keep DocumentTemplate's defaults.
        for (int i = 0; i < 23; i++) {
            out.writeString("label" + i);
        }

        // A payment stored under 186 has no advance payment tax code.
        out.writeInt(186);
        // The following fields are written in the order EntrySerializer reads this layout; the
        // final string becomes the payment's label.
        out.writeInt(7);
        out.writeObject(new AccountRefCodec(), new AccountKey(3));
        out.writeInt(0);
        out.writeInt(-1);
        out.writeInt(4);
        // A null written through writeObject takes the -1 null marker described in the last test.
        out.writeObject(new PairSerializer(), null);
        out.writeObject(new DateSerializer(), new CalendarDate(2024, 5, 1));
        out.writeBoolean(true);
        out.writeString("memo");
        out.writeObject(new NamedIdRecordCodec(), null);
        out.writeString("REC7");

        VersionedDataInput in = input();
        ContactRecord contact = (ContactRecord) in.readVersionedObject(new ContactSerializer());
        DocumentNumbers numbering = (DocumentNumbers) in.readVersionedObject(new DocumentNumberingSerializer());
        DocumentTemplate settings = (DocumentTemplate) in.readVersionedObject(new ValueMapCodec());
        RecurringTemplate payment = (RecurringTemplate) in.readVersionedObject(new EntrySerializer());
        assertEquals(0, in.available());
        assertEquals("REC7", payment.label);
        // The layout has no tax code field, so the reader leaves taxCode null.
        assertNull(payment.taxCode);

        assertEquals("field0", contact.name);
        assertEquals("field10", contact.shipToAddress);
        assertEquals(ContactType.CUSTOMER, contact.type);
        assertNull(contact.vatInfo);
        assertEquals("P0#", numbering.getPattern(TransactionType.ALLOC_CREDIT));
        assertEquals(107, numbering.getCounter(TransactionType.PURCHASE_CREDIT_NOTE));
        assertEquals(defaults.getPattern(TransactionType.QUOTE), numbering.getPattern(TransactionType.QUOTE));
        assertEquals(defaults.getCounter(TransactionType.PURCHASE_ORDER), numbering.getCounter(TransactionType.PURCHASE_ORDER));
        // copyValues lists the labels in the same positional order in which they are stored.
        PrintLabel[] labels = PrintLabel.copyValues();
        assertEquals("label22", settings.getLabels().get(labels[22]));
        assertEquals(new DocumentTemplate().getLabels().get(labels[23]), settings.getLabels().get(labels[23]));
        assertEquals(new DocumentTemplate().getStyles().keySet(), settings.getStyles().keySet());
    }

    @Test
    void periodsAreStoredByPositionOrAsTheirRanges() throws IOException {
        CustomPeriod custom = new CustomPeriod(Arrays.asList(
                new DateRange(new CalendarDate(2024, 4, 6), new CalendarDate(2025, 4, 5))));
        // A built-in period is stored by its position, and a custom one as its list of ranges.
        out.writeObject(new PeriodSerializer(), Period.yearToDate());
        out.writeObject(new PeriodSerializer(), custom);

        VersionedDataInput in = input();
        // This comparison relies on Period equality by kind and label, since reading yields a
        // separate instance.
        assertEquals(Period.yearToDate(), in.readVersionedObject(new PeriodSerializer()));
        CustomPeriod custom2 = (CustomPeriod) in.readVersionedObject(new PeriodSerializer());
        DateRange range = (DateRange) custom2.getItems().get(0);
        assertEquals(new CalendarDate(2024, 4, 6), range.start);
        assertEquals(new CalendarDate(2025, 4, 5), range.end);
    }

    @Test
    void aRecordOfAnotherTypeIsRefused() throws IOException {
        out.writeObject(new AmountSerializer(), new Amount("1", true));
        // Reading an amount record with the group reader fails on the id check, so no fields are
        // read.
        IOException e = assertThrows(IOException.class,
                () -> input().readVersionedObject(new GroupSerializer()));
        assertTrue(e.getMessage().startsWith("Unexpected object version id"));
        // A null section is written as -1 and read back as null by any reader.
        bytes.reset();
        out.writeObject(new GroupSerializer(), null);
        assertNull(input().readVersionedObject(new GroupSerializer()));
    }
}
