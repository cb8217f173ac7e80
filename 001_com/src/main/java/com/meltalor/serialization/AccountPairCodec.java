/*
 * Reads and writes a FormFieldElement under type id 209 as its bounding Rect followed by one
 * CellSpec, each handled by its own nested serializer.
 */
package com.meltalor.serialization;

import com.meltalor.layout.CellSpec;
import com.meltalor.layout.FormFieldElement;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class AccountPairCodec implements ProtocolSerializer {

   public FormFieldElement readObject(VersionedDataInput input, int version) throws IOException {
      Rect bounds = (Rect) input.readVersionedObject(new RectSerializer());
      CellSpec cell = (CellSpec) input.readVersionedObject(new CellSerializer());
      return new FormFieldElement(bounds, cell);
   }

   public int[] getTypeIds() {
      return new int[] {
         209
      };
   }

   public void writeObject(SnapshotWriter output, FormFieldElement pair) throws IOException {
      output.writeObject(new RectSerializer(), pair.getBounds());
      // Only the first item is written, so an element read back holds just that single cell;
      // readObject reads the same bounds-then-cell order.
      output.writeObject(new CellSerializer(), pair.getItems().get(0));
   }

   public int getTypeId() {
      return 209;
   }

   public Class<?> getType() {
      return FormFieldElement.class;
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      // The object is cast and passed on, so passing any other type fails with ClassCastException.
      writeObject(stream, (FormFieldElement) object);
   }
}
