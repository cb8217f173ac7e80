/*
 * Encodes an AccountKey as the single int returned by getValue, and decodes it by wrapping that
 * int in a new AccountKey, under type id 93. No ledger lookup happens here; callers such as
 * AccountMapCodec resolve the key themselves with findAccount.
 */
package com.meltalor.serialization;

import com.meltalor.account.AccountKey;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class AccountRefCodec implements ProtocolSerializer {

   @Override
   public AccountKey readObject(VersionedDataInput input, int version) throws IOException {
       int value = input.readInt();
       return new AccountKey(value);
   }

   @Override
   public int getTypeId() {
       return 93;
   }

   @Override
   public int[] getTypeIds() {
       return new int[] {
         93  
       };
   }

   public void writeObject(SnapshotWriter output, AccountKey key) throws IOException {
      output.writeInt(key.getValue());
   }

   @Override
   public Class<?> getType() {
      return AccountKey.class;
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      writeObject(stream, (AccountKey) object);
   }
}
