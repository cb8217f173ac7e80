/*
 * Reads and writes Transaction records in a versioned binary layout, with read and write taking
 * the fields in the same order, so a change on one side needs the same change on the other.
 * Reading branches on the version for the missing legacy flag, a derived VAT treatment and the
 * fields added later. Writing emits every optional field. A boolean flag in the stream picks one
 * of two item encodings: per-item rate names with no account override, or an override reference
 * followed by per-item numeric rates.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.JobKey;
import com.meltalor.invoicing.Schedule;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.document.Transaction;
import com.meltalor.document.ValueDescriptor;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializer for Transaction records.
 * 
 */
public class InvoiceSerializer implements ProtocolSerializer {

  @Override
  public int getTypeId() {
    return 230;
  }
  
  @Override
  public int[] getTypeIds() {
    // Each id is a layout version readObject can parse: 107 has no legacy flag, and fields were
    // added after 119, 156 and 190.
    return new int[] { 230, 190, 156, 119, 107 };
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class getType() {
    return Transaction.class;
  }
  
  /**
   * Whether the item rates are stored by name rather than as a value.
   */
  private boolean readLegacyFlag(VersionedDataInput in, int version)
      throws IOException {
    // Version 107 has no flag in the stream and always used the legacy encoding.
    if (version == 107) return true;
    return in.readBoolean();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Transaction readObject(VersionedDataInput in, int version) throws IOException {
    int id = in.readInt();
    CalendarDate invoiceDate = (CalendarDate) in.readVersionedObject(new DateSerializer());
    String memo = in.readString();
    String reference = in.readString(); 
    int contactId = in.readInt();
    String payee = in.readString();
    AccountEntry bank = (AccountEntry) in.readVersionedObject(
        new PairSerializer());
    Amount total = (Amount) in.readVersionedObject(new AmountSerializer());
    boolean received = in.readBoolean();
    AccountKey override = null;
    // The flag also tells whether an override reference follows; with the legacy encoding none is
    // stored and override stays null.
    boolean legacyEncoding = readLegacyFlag(in, version);
    if (! legacyEncoding) {
      override = (AccountKey) in.readVersionedObject(new AccountRefCodec());
    }
    List<ValueDescriptor> items = new ArrayList<ValueDescriptor>();
    int itemCount = in.readInt();
    for (int i = 0; i < itemCount; ++i) {
      ValueDescriptor sii = new ValueDescriptor();
      sii.key = (AccountEntry) in.readVersionedObject(new PairSerializer());
      sii.start = (Amount) in.readVersionedObject(new AmountSerializer());
      // Legacy items store a rate name in nameKey and leave fallback unset, while newer items
      // store the numeric rate wrapped in a TaxRate and leave nameKey null.
      if (legacyEncoding) {
        sii.nameKey = in.readString();                
      } 
      else {
        sii.fallback = new TaxRate(
            (BigDecimal) in.readVersionedObject(new BigDecimalSerializer()));
      }
      sii.end = (Amount) in.readVersionedObject(new AmountSerializer());
      items.add(sii);
    }
    // The VAT treatment is read after the items because for version 107 it is derived from them
    // rather than read.
    VatTreatment vatTreatment = readVatTreatment(in, version, items, received);
    // A stream at version 119 or lower has no category reference, at 156 or lower no schedule and
    // at 190 or lower no job, and each missing field is null.
    AccountKey categoryRef = version <= 119 ? null : 
      (AccountKey) in.readVersionedObject(new AccountRefCodec());
    Schedule schedule = version <= 156 ? null :
      (Schedule) in.readVersionedObject(new RecurrenceSerializer());
    JobKey job = version <= 190 ? null : 
      (JobKey) in.readVersionedObject(new NamedIdRecordCodec());
    return new Transaction(id, invoiceDate, memo, reference,
        contactId, payee, bank, total, received, override, items, 
        vatTreatment, categoryRef, schedule, job);
  }

  private VatTreatment readVatTreatment(VersionedDataInput in, int version,
      List<ValueDescriptor> items, boolean received) throws IOException {
    // Example: a version 107 invoice whose items all have zero end amounts gets an empty
    // treatment; with one non-zero item it gets the sale treatment if received is true and the
    // purchase treatment otherwise.
    if (version == 107) {
      return allTaxAmountsZero(items) ? VatTreatment.empty() :
        received ? VatTreatment.forSale(null) : 
          VatTreatment.forPurchase(null);
    } else return (VatTreatment) in.readVersionedObject(
        new VatTreatmentSerializer());
  }

  /**
   * Whether every item's tax amount (end) is zero.
   */
  private boolean allTaxAmountsZero(List<ValueDescriptor> items) {
    // An empty item list counts as zero tax.
    for (ValueDescriptor i : items) {
      if (! i.end.isZero()) return false;
    }
    return true;
  }

  public void write(SnapshotWriter out, Transaction i) throws IOException {
    out.writeInt(i.number);
    out.writeObject(new DateSerializer(), i.date);
    out.writeString(i.memo);
    out.writeString(i.reference);
    out.writeInt(i.contactId());
    out.writeString(i.payee);
    out.writeObject(new PairSerializer(), i.bankAccount);
    out.writeObject(new AmountSerializer(), i.amount);
    out.writeBoolean(i.received);
    // A missing override is written as a true legacy flag, which makes every item write its rate
    // name; with an override present each item writes its fallback rate, so fallback must be set
    // on every item then.
    final boolean lacks = i.accountOverride == null;
    out.writeBoolean(lacks);
    if (! lacks) out.writeObject(new AccountRefCodec(), i.accountOverride);
    out.writeInt(i.lines.size());
    for (ValueDescriptor ii : i.lines) {
      out.writeObject(new PairSerializer(), ii.key);
      out.writeObject(new AmountSerializer(), ii.start);
      if (lacks) out.writeString(ii.nameKey);
      else out.writeObject(new BigDecimalSerializer(), ii.fallback.getRate());
      out.writeObject(new AmountSerializer(), ii.end);
    }
    out.writeObject(new VatTreatmentSerializer(), i.vatTreatment);
    out.writeObject(new AccountRefCodec(), i.categoryRef);
    out.writeObject(new RecurrenceSerializer(), i.schedule);
    out.writeObject(new NamedIdRecordCodec(), i.job);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void write(SnapshotWriter f, Object o) throws IOException {
    write(f, (Transaction) o);
  }

}
