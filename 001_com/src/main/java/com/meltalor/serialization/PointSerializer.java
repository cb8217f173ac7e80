/*
 * Serializes a ReportFont as its name, height and style followed by the red, green and blue parts
 * of its colour, and reads it back in that order, rebuilding the Color2 from the three integers.
 * Only type id 207 is accepted.
 */
package com.meltalor.serialization;

import com.meltalor.layout.Color2;
import com.meltalor.layout.ReportFont;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;

public class PointSerializer implements ProtocolSerializer {

  public void write(SnapshotWriter out, ReportFont p) throws IOException {
    out.writeString(p.name);
    out.writeFloat(p.height);
    out.writeInt(p.style);
    Color2 c = p.getColor();
    out.writeInt(c.red);
    out.writeInt(c.green);
    out.writeInt(c.blue);
  }
  
  @Override
  public int getTypeId() {
    return 207;
  }

  @SuppressWarnings("unchecked")
  @Override
  public Class getType() {
    return ReportFont.class;
  }

  @Override
  public ReportFont readObject(VersionedDataInput in, int ver)
      throws IOException {
    String name = in.readString();
    float height = in.readFloat();
    int style = in.readInt();
    // The three ints are read in red, green, blue order, matching the write above.
    int r = in.readInt(), g = in.readInt(), b = in.readInt();
    Color2 color = new Color2(r, g, b);
    return new ReportFont(name, height, style, color);
  }

  @Override
  public int[] getTypeIds() {
    return new int[] { 207 };
  }

  @SuppressWarnings("unchecked")
  @Override
  public void write(SnapshotWriter f, Object o) throws IOException {
    write(f, (ReportFont) o);
  }

}
