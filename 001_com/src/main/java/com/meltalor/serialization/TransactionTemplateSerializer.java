/*
 * Serializes a TransactionTemplate as id, date, reference, VAT account key, then a counted list of
 * account key and Amount pairs. Reading collects the pairs into two parallel lists, so position i
 * in accounts and amounts describes the same line.
 */
package com.meltalor.serialization;

import app.calendar.CalendarDate;
import com.meltalor.account.AccountKey;
import com.meltalor.account.Amount;
import com.meltalor.document.TransactionTemplate;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TransactionTemplateSerializer implements ProtocolSerializer
{

  @Override
  public int getTypeId() {
    return 86;
  }

  @Override
  public int[] getTypeIds() {
    return new int[] {getTypeId()};
  }

  @Override
  public Class getType() {
    return TransactionTemplate.class;
  }

  public TransactionTemplate readObject(VersionedDataInput in, int snapshotVersion) throws IOException {
    int id = in.readInt();
    CalendarDate date = (CalendarDate) in.readVersionedObject(new DateSerializer());
    String reference = in.readString();
    // The VAT reference is read before the item count, matching the order writeTemplate uses.
    AccountKey vatRef = (AccountKey) in.readVersionedObject(new AccountRefCodec());
    int itemCount = in.readInt();
    // Example: a count of 2 yields two accounts and two amounts, each pair read as account then
    // amount.
    List<AccountKey> accounts = new ArrayList<AccountKey>();
    List<Amount> amounts = new ArrayList<Amount>();
    for (int i = 0; i < itemCount; i++) {
      AccountKey account = (AccountKey) in.readVersionedObject(new AccountRefCodec());
      Amount amount = (Amount) in.readVersionedObject(new AmountSerializer());
      accounts.add(account);
      amounts.add(amount);
    }
    // Constructor order puts date before id and reference last, unlike the stream order.
    return new TransactionTemplate(date, id, accounts, amounts, vatRef, reference);
  }

  public void writeTemplate(SnapshotWriter sw, TransactionTemplate template) throws IOException {
    sw.writeInt(template.id);
    sw.writeObject(new DateSerializer(), template.date);
    sw.writeString(template.reference);
    sw.writeObject(new AccountRefCodec(), template.vatRef);
    // The count is taken from accounts only; amounts must have at least as many entries, or
    // amounts.get(i) throws partway through the record.
    sw.writeInt(template.accounts.size());
    for (int i = 0; i < template.accounts.size(); i++) {
      sw.writeObject(new AccountRefCodec(), template.accounts.get(i));
      sw.writeObject(new AmountSerializer(), template.amounts.get(i));
    }
  }

  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeTemplate(sw, (TransactionTemplate)o);
  }
}
