/*
 * Stores a DateRange under type id 161 as two longs of epoch milliseconds, start first and end
 * second.
 */
package com.meltalor.document;

import com.meltalor.serialization.ProtocolSerializer;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Date;

public class DateRangeSerializer implements ProtocolSerializer {

  /**
   * Reports the same single id, 161, that getTypeId returns.
   */
  public int[] getTypeIds() {
    return new int[] { 161 };
  }

  /**
   * Reads the two longs in the order writeValue writes them. ver is not consulted. The rebuilt
   * dates pass DateRange's null checks, since new Date(long) never yields null.
   */
  public DateRange readObject(VersionedDataInput in, int ver)
      throws IOException {
    Date start = new Date(in.readLong());
    Date end = new Date(in.readLong());
    return new DateRange(start, end);
  }

  public int getTypeId() {
    return 161;
  }

  public Class getType() {
    return DateRange.class;
  }

  public void writeValue(SnapshotWriter out, DateRange value)
      throws IOException {
    out.writeLong(value.start.getTime());
    out.writeLong(value.end.getTime());
  }

  /**
   * The cast means any value that is not a DateRange throws ClassCastException.
   */
  public void write(SnapshotWriter out, Object value)
      throws IOException {
    writeValue(out, (DateRange) value);
  }

}
