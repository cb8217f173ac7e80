/*
 * Reads ContinuationPage2 regions under type id 212; createRegion receives the bounds and item set
 * as parameters and wraps them, leaving the input and version unused.
 */
package com.meltalor.serialization;

import com.meltalor.documents.ContinuationPage2;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.VersionedDataInput;

import java.util.Set;

public class JobCodec extends AbstractRegionSerializer {

   public int[] getTypeIds() {
      return new int[] {
         212
      };
   }

   public int getTypeId() {
      return 212;
   }

   public Class<ContinuationPage2> getType() {
      return ContinuationPage2.class;
   }

   @Override
   protected ContinuationPage2 createRegion(VersionedDataInput input, int version, Rect bounds, Set items) {
      return new ContinuationPage2(bounds, items);
   }
}
