/*
 * Ties type id 211 to InvoiceTable by supplying the region factory that AbstractRegionSerializer
 * calls.
 */
package com.meltalor.serialization;

import com.meltalor.documents.InvoiceTable;
import com.meltalor.layout.Rect;
import com.meltalor.util.io.VersionedDataInput;

import java.util.Set;

public class SelectionCodec extends AbstractRegionSerializer {

  @Override
  public int[] getTypeIds() {
    return new int[] { 211 };
  }
  
  @Override
  public int getTypeId() {
    return 211;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class getType() {
    return InvoiceTable.class;
  }

  @Override
  protected InvoiceTable createRegion(VersionedDataInput in, int version,
      Rect bounds, Set s) {
    // The stream and version are not used here; the table is built only from the bounds and set
    // passed in.
    return new InvoiceTable(bounds, s);
  }

}
