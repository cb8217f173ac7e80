/*
 * Reads and writes a ReportDefinition as sequence, date, title, description, a counted list of
 * account and amount pairs, then a BoxMapping and a JobKey. Writing always emits the full current
 * layout, while readObject accepts ids 10, 170 and 229 and skips the fields that older snapshots
 * lack.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.invoicing.JobKey;
import com.meltalor.io.codec.BoxAmountCodec;
import com.meltalor.ledger2.BoxMapping;
import com.meltalor.account.AccountEntry;
import com.meltalor.account.Amount;
import com.meltalor.document.AmountEntry;
import com.meltalor.document.ReportDefinition;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReportDefinitionSerializer implements ProtocolSerializer
{

  @Override
  public int getTypeId() {
    return 229;
  }

  @Override
  public int[] getTypeIds() {
    return new int[] {getTypeId(), 170, 10};
  }

  @Override
  public Class getType() {
    return ReportDefinition.class;
  }

  public ReportDefinition readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    int sequence = in.readInt();
    CalendarDate date = (CalendarDate) in.readVersionedObject(new DateSerializer());
    String title = in.readString();
    String description = in.readString();
    List<AmountEntry> entries = new ArrayList<AmountEntry>();
    int entryCount = in.readInt();
    for (int i = 0; i < entryCount; i++) {
      // Each entry is two nested records, an AccountEntry via PairSerializer and then its Amount
      // via AmountSerializer, in the same order writeReport uses.
      AccountEntry entry = (AccountEntry)in.readVersionedObject(new PairSerializer());
      Amount amount = (Amount) in.readVersionedObject(new AmountSerializer());
      entries.add(new AmountEntry(entry, amount));
    }
    // Snapshots before 170 have no BoxMapping record and those before 229 no JobKey; the field is
    // set to null without reading, so the stream stays aligned. Example: a version 170 snapshot
    // reads flags but leaves marker null.
    BoxMapping flags = snapshotVersion < 170 ? null : (BoxMapping) in.readVersionedObject(new BoxAmountCodec());
    JobKey marker = snapshotVersion < 229 ? null : (JobKey) in.readVersionedObject(new NamedIdRecordCodec());
    // Constructor order differs from stream order: date comes before sequence, and description
    // after flags.
    return new ReportDefinition(date, sequence, title, entries, flags, description, marker);
  }

  public void writeReport(SnapshotWriter sw, ReportDefinition report) throws IOException {
    sw.writeInt(report.sequence);
    sw.writeObject(new DateSerializer(), report.date);
    sw.writeString(report.title);
    sw.writeString(report.description);
    sw.writeInt(report.getEntries().size());
    for (AmountEntry entry : (List<AmountEntry>) report.getEntries()) {
      sw.writeObject(new PairSerializer(), entry.account);
      sw.writeObject(new AmountSerializer(), entry.amount);
    }
    sw.writeObject(new BoxAmountCodec(), report.flags);
    sw.writeObject(new NamedIdRecordCodec(), report.marker);
  }

  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeReport(sw, (ReportDefinition)o);
  }
}
