/*
 * Handles VoidHandler under type id 7 with no payload. Writing emits nothing, and reading returns
 * a new VoidHandler without consuming any bytes of the stream.
 */
package com.meltalor.serialization;

import com.meltalor.document.VoidHandler;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

public class EmptyRecordCodec implements ProtocolSerializer {

   public VoidHandler readObject(VersionedDataInput input, int version) {
      return new VoidHandler();
   }

   public int getTypeId() {
      return 7;
   }

   public int[] getTypeIds() {
      return new int[] {
         getTypeId()
      };
   }

   public void writeEmpty(SnapshotWriter stream, VoidHandler record) {
   }

   public Class<?> getType() {
      return VoidHandler.class;
   }

   @Override
   public void write(SnapshotWriter stream, Object object) {
      writeEmpty(stream, (VoidHandler) object);
   }
}
