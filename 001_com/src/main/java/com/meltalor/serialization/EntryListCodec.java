/*
 * Writes a TaxCodeRegistry under type id 122 as a reference to the account given at construction,
 * followed by the number of tax codes. Each tax code then follows as its code string, label and
 * rate. The codec only writes; no read method is defined.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.TaxCode;
import com.meltalor.invoicing.TaxCodeRegistry;
import com.meltalor.account.AccountKey;
import com.meltalor.account.MoneyAccount;
import com.meltalor.util.io.ObjectSerializer;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.Validate;

public class EntryListCodec implements ObjectSerializer {

   private final MoneyAccount account;

   public int getTypeId() {
      return 122;
   }

   public EntryListCodec(MoneyAccount account) {
      Validate.notNull(account);
      this.account = account;
   }

   public void writeObject(SnapshotWriter output, TaxCodeRegistry list) throws IOException {
      // The account key is built from the constructor's account, not from the registry, so the
      // same registry written by two codecs can carry different accounts.
      output.writeObject(new AccountRefCodec(), new AccountKey(account));
      List<TaxCode> entries = list.getTaxCodes();
      output.writeInt(entries.size());
      for (TaxCode entry : entries) {
         writeEntry(output, entry);
      }
   }

   private void writeEntry(SnapshotWriter output, TaxCode entry) throws IOException {
      output.writeString(entry.getCode());
      output.writeString(entry.getLabel());
      output.writeObject(new BigDecimalSerializer(), entry.getRate());
   }

   public Class<?> getType() {
      throw new UnsupportedOperationException();
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      writeObject(stream, (TaxCodeRegistry) object);
   }
}
