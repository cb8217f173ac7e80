package com.meltalor.serialization;

import app.calendar.CalendarDate;

import com.meltalor.invoicing.JobKey;
import com.meltalor.ledger2.TaxRate;
import com.meltalor.ledger2.VatTreatment;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.document.LedgerLine;
import com.meltalor.document.TransactionRecord;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes a model object that associates a contact with a collection of individual ledger lines.
 *
 */
public class BillSerializer implements ProtocolSerializer {

  /**
   * Type id used when writing. getTypeIds also lists the older layouts that are still readable.
   */
  @Override
  public int getTypeId() {
    return 227;
  }
  
  @Override
  public int[] getTypeIds() {
    return new int[] { 227, 188, 167, 155, 123, 118, 100 };
  }
    
  @SuppressWarnings("unchecked")
  @Override
  public Class getType() {
    return TransactionRecord.class;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public TransactionRecord readObject(VersionedDataInput in, int version) throws IOException {
    int id = in.readInt();
    int contactId = in.readInt();
    AccountEntry account = (AccountEntry) in.readVersionedObject(new PairSerializer());
    AccountKey taxLiabilityRef = null;
    // A true flag means the lines store their rates as account key names and the record has no
    // amount reference.
    boolean legacyEncoding = readLegacyFlag(in, version);
    if (! legacyEncoding) {
      taxLiabilityRef = (AccountKey) in.readVersionedObject(new AccountRefCodec());
    }
    CalendarDate date = (CalendarDate) in.readVersionedObject(new DateSerializer());
    String memo = in.readString();
    String address = in.readString();
    String description = in.readString();
    String counterpartyReference = in.readString();
    String comment = in.readString();
    boolean taxInclusive = in.readBoolean();
    String paymentTermsName = in.readString();
    // Optional fields appear only from the version that added them. The VAT treatment starts after
    // 118, the tax reference after 123, the summary after 155 and the job after 188. The summary
    // defaults to an empty string, the others to null.
    VatTreatment vatTreatment = version <= 118 ? null : 
      (VatTreatment) in.readVersionedObject(new VatTreatmentSerializer());
    AccountKey flatRateRef = version <= 123 ? null :
      (AccountKey) in.readVersionedObject(new AccountRefCodec());
    String summary = version <= 155 ? "" : in.readString();
    JobKey job = version <= 188 ? null : 
      (JobKey) in.readVersionedObject(new NamedIdRecordCodec());
    List<LedgerLine> lines = new ArrayList<LedgerLine>();
    int itemCount = in.readInt();
    for (int i = 0; i < itemCount; ++i) {
      lines.add(readLine(in, legacyEncoding, version));
    }
    // A stream without a VAT treatment gets a derived one. If no line has a non-zero tax amount,
    // the treatment is empty. Otherwise it is the sale flat rate.
    if (vatTreatment == null) vatTreatment = allTaxAmountsZero(lines) ? 
        VatTreatment.empty() : VatTreatment.forSale(null);
    return new TransactionRecord(
        id, contactId, account, taxLiabilityRef, lines, date, memo, address, description, counterpartyReference,
        comment, taxInclusive, paymentTermsName, vatTreatment, flatRateRef, summary, job);
  }    
  
  /**
   * Whether every line's tax amount is missing or zero.
   */
  private boolean allTaxAmountsZero(List<LedgerLine> items) {
    // A missing tax amount counts as zero, and so does an empty line list.
    for (LedgerLine i : items) {
      if (i.taxAmount != null && ! i.taxAmount.isZero()) return false;
    }
    return true;
  }   
  
  private boolean readLegacyFlag(VersionedDataInput in, int version)
      throws IOException {
    // Version 100 has no flag in the stream and always used the legacy encoding.
    if (version == 100) return true;
    return in.readBoolean();
  }

  @SuppressWarnings("unchecked")
  private LedgerLine readLine(
      VersionedDataInput in, boolean legacyEncoding, int version) throws IOException {
    String description = in.readString();
    boolean resolved = in.readBoolean();
    // An unresolved line stores only its description, and nothing else follows it in the stream.
    if (! resolved) return new LedgerLine(description);
    BigDecimal quantity = (BigDecimal) in.readVersionedObject(new BigDecimalSerializer());
    AccountEntry account = (AccountEntry) in.readVersionedObject(
        new PairSerializer());
    String taxCode = null;
    TaxRate taxRate = null;
    if (legacyEncoding) taxCode = in.readString();
    else taxRate = new TaxRate(
        (BigDecimal) in.readVersionedObject(new BigDecimalSerializer()));
    Amount taxAmount = (Amount) in.readVersionedObject(
        new AmountSerializer());
    Amount lineTotal = (Amount) in.readVersionedObject(
        new AmountSerializer());
    // From version 188 the unit price is stored. Earlier streams derive it from the line total and
    // the quantity.
    Amount unitPrice = version >= 188 ? 
        (Amount) in.readVersionedObject(new AmountSerializer())
        : unitPriceOf(quantity, lineTotal);
    if (legacyEncoding) {
      return new LedgerLine(
          quantity, description, account, taxCode, taxAmount, lineTotal, unitPrice);
    }
    else {
      return new LedgerLine(quantity, description, account, taxRate, taxAmount, lineTotal, unitPrice);
    }
  }
  
  private Amount unitPriceOf(BigDecimal quantity, Amount lineTotal) {
    return lineTotal.divide(quantity, 4);
  }

  public void write(SnapshotWriter out, TransactionRecord w) throws IOException {
    out.writeInt(w.id);
    out.writeInt(w.contactId);
    out.writeObject(new PairSerializer(), w.account);
    // This flag is read back as the legacy flag, so it also decides how every line's rate is
    // written.
    boolean noAmountRef = w.isUnreferenced();
    out.writeBoolean(noAmountRef);
    if (! noAmountRef) out.writeObject(new AccountRefCodec(), w.taxLiabilityRef);
    out.writeObject(new DateSerializer(), w.date);
    out.writeString(w.memo);
    out.writeString(w.address);
    out.writeString(w.description);
    out.writeString(w.counterpartyReference);
    out.writeString(w.comment);
    out.writeBoolean(w.taxInclusive);
    out.writeString(w.paymentTermsName);
    out.writeObject(new VatTreatmentSerializer(), w.vatTreatment);
    out.writeObject(new AccountRefCodec(), w.flatRateRef);
    out.writeString(w.summary);
    out.writeObject(new NamedIdRecordCodec(), w.job);
    // Lines are written last, after the job, which is where readObject expects them.
    out.writeInt(w.lines.size());
    for (LedgerLine item : w.lines) {
      writeLine(out, item, noAmountRef);      
    }
  }

  private void writeLine(
      SnapshotWriter out, LedgerLine item, boolean noAmountRef) throws IOException {
    out.writeString(item.description);
    // Only linked lines carry more than the description, and an unlinked line is written as the
    // description and a false flag.
    boolean linked = ! item.isUnlinked();
    out.writeBoolean(linked);
    if (linked) {
      out.writeObject(
          new BigDecimalSerializer(), item.quantity);
      out.writeObject(new PairSerializer(), item.account);
      if (noAmountRef) {
        out.writeString(item.taxCode);
      } else {
        out.writeObject(
            new BigDecimalSerializer(), item.taxRate.getRate());
      }
      out.writeObject(new AmountSerializer(), item.taxAmount);
      out.writeObject(new AmountSerializer(), item.lineTotal);
      out.writeObject(new AmountSerializer(), item.unitPrice);
    }
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public void write(SnapshotWriter f, Object o) throws IOException {
    write(f, (TransactionRecord) o);
  }

}
