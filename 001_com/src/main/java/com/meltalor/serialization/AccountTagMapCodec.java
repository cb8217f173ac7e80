/*
 * Stores an ObjectRegistry as its next id, then one group for each distinct EncodedImage, holding
 * the image once followed by every integer id that maps to it. writeObject builds these groups by
 * inverting the id-to-image map. readObject registers the single decoded image under each listed
 * id, so ids that shared an image share one object again after loading.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.EncodedImage;
import com.meltalor.layout.ObjectRegistry;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AccountTagMapCodec implements ProtocolSerializer {

   public ObjectRegistry readObject(VersionedDataInput input, int version) throws IOException {
      ObjectRegistry pool = new ObjectRegistry(input.readInt());
      int imageCount = input.readInt();
      for (int i = 0; i < imageCount; ++i) {
         EncodedImage o = (EncodedImage) input.readVersionedObject(new ContentBlockSerializer());
         int idCount = input.readInt();
         for (int j = 0; j < idCount; ++j) {
            pool.put(input.readInt(), o);
         }
      }
      return pool;
   }

   public int[] getTypeIds() {
      return new int[] {
         221
      };
   }

   public void writeObject(SnapshotWriter output, ObjectRegistry pool) throws IOException {
      output.writeInt(pool.getNextId());
      // Example: if ids 4 and 7 both map to image A, they become one entry A -> {4, 7}, so A is
      // written once with an id count of 2.
      Map<EncodedImage, Set<Integer>> transposed = invertMap(pool.getObjects());

      Set<Entry<EncodedImage, Set<Integer>>> entries = transposed.entrySet();
      output.writeInt(entries.size());

      // The order of groups and ids follows HashMap and HashSet iteration and is not stable;
      // reading does not depend on it.
      for (Entry<EncodedImage, Set<Integer>> entry : entries) {
         output.writeObject(new ContentBlockSerializer(), entry.getKey());
         output.writeInt(entry.getValue().size());
         for (Integer id : entry.getValue()) {
            output.writeInt(id);
         }
      }
   }

   /**
    * Grouping uses the equals and hashCode of EncodedImage, so equal images stored under different
    * ids merge into one group.
    */
   Map<EncodedImage, Set<Integer>> invertMap(Map<Integer, EncodedImage> original) {
      Map<EncodedImage, Set<Integer>> retval = new HashMap<EncodedImage, Set<Integer>>();

      Set<Entry<Integer, EncodedImage>> entrySet = original.entrySet();
      for (Entry<Integer, EncodedImage> entry : entrySet) {
         Set<Integer> existing = retval.get(entry.getValue());

         if (existing == null) {
            existing = new HashSet<Integer>();
            retval.put(entry.getValue(), existing);
         }

         existing.add(entry.getKey());
      }

      return retval;
   }

   public int getTypeId() {
      return 221;
   }

   public Class<?> getType() {
      return ObjectRegistry.class;
   }

   @Override
   public void write(SnapshotWriter stream, Object object) throws IOException {
      writeObject(stream, (ObjectRegistry) object);
   }
}
