/*
 * Serialises a pair of report definitions for AccountPairTransaction under type id 142, reading
 * them back in the same order writeCustomisation writes them.
 */
package com.meltalor.journal;

import com.meltalor.document.ReportDefinition;
import com.meltalor.serialization.ReportDefinitionSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

public class CustomisationSerializer extends TransactionSerializer {

   public CustomisationSerializer() {
      super(142);
   }

   public Class getType() {
      return AccountPairTransaction.class;
   }

   @Override
   protected AccountPairTransaction readEntityWithOptions(final VersionedDataInput in,
            final int version, final Date when,
            final String code, final SequenceSettings sequence) throws IOException {
      // The first definition read is the one written from u.original. The constructor below takes
      // it as its fourth argument, after the second one read.
      final ReportDefinition base = (ReportDefinition) in.readVersionedObject(new ReportDefinitionSerializer());
      final ReportDefinition custom = (ReportDefinition) in.readVersionedObject(new ReportDefinitionSerializer());
      return new AccountPairTransaction(when, code, custom, base, sequence);
   }

   /**
    * Both definitions go through the same serializer, so readEntityWithOptions can read them back
    * with ReportDefinitionSerializer.
    */
   protected void writeCustomisation(final SnapshotWriter w, final AccountPairTransaction u) throws IOException {
      w.writeObject(new ReportDefinitionSerializer(), u.original);
      w.writeObject(new ReportDefinitionSerializer(), u.revised);
   }

   /**
    * Returns two ids, while getTypeId returns only 142.
    */
   public int[] getTypeIds() {
      return new int[] { 0x42, 0x8e };
   }

   public int getTypeId() {
      return 142;
   }

   @Override
   protected void writeEntity(final SnapshotWriter w, final UndoableEdit edit) throws IOException {
      writeCustomisation(w, (AccountPairTransaction) edit);
   }
}
