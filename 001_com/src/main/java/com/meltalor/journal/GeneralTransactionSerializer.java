/*
 * Saves a general transaction edit as its deleting flag, saved id and full ReportDefinition, so a
 * replay can recreate or delete the same transaction. Passing 233 as the version makes
 * TransactionSerializer read and write a sequence settings section for this type. Those settings
 * then arrive in readEntityWithOptions.
 */
package com.meltalor.journal;

import com.meltalor.document.ReportDefinition;
import com.meltalor.serialization.ReportDefinitionSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

/**
 * Writes and reads a general transaction's creation or deletion, registered under the single type
 * id 233.
 */
public class GeneralTransactionSerializer extends TransactionSerializer {

   /**
    * 233 serves as both the settings version and the type id, which meets the base class check
    * that the type id is not below the version.
    */
   public GeneralTransactionSerializer() {
      super(233);
   }

   public Class getType() {
      return GeneralTransaction.class;
   }

   public int[] getTypeIds() {
      return new int[] { 233 };
   }

   public int getTypeId() {
      return 233;
   }

   /**
    * Field order deleting, id, details must match writeEntity.
    */
   @Override
   protected GeneralTransaction readEntityWithOptions(VersionedDataInput in, int version, Date when,
            String reference, SequenceSettings sequence) throws IOException {
      boolean deleting = in.readBoolean();
      int savedId = in.readInt();
      ReportDefinition details = (ReportDefinition) in.readVersionedObject(new ReportDefinitionSerializer());
      return new GeneralTransaction(details, savedId, reference, when, deleting, sequence);
   }

   @Override
   protected void writeEntity(SnapshotWriter w, UndoableEdit edit) throws IOException {
      GeneralTransaction transaction = (GeneralTransaction) edit;
      w.writeBoolean(transaction.deleting);
      w.writeInt(transaction.savedId);
      w.writeObject(new ReportDefinitionSerializer(), transaction.details);
   }
}
