/*
 * Stores a Report as a flat list of layout elements plus the index of its root section within that
 * list. Each element is written and read through the same set of seven codecs built in
 * createSerializers, so a new element type needs a codec added there for both directions.
 */
package com.meltalor.serialization;

import com.meltalor.io.codec.DetailSerializer;
import com.meltalor.layout.LayoutElement;
import com.meltalor.layout.Report;
import com.meltalor.layout.Section;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReportSerializer implements ProtocolSerializer
{
  /**
   * Built once per instance by the constructor and shared by reading and writing.
   */
  Set serializers;

  public ReportSerializer() {
    serializers = createSerializers();
  }

  @Override
  public int[] getTypeIds() {
    return new int[] {getTypeId()};
  }

  @Override
  public int getTypeId() {
    return 203;
  }

  // The root section is stored as an index into the element list.
  public Report readObject(VersionedDataInput in, int version) throws IOException {
    int rootIndex = in.readInt();
    int size = in.readInt();
    List contents = new ArrayList();
    for (int i = 0; i < size; i++) {
      contents.add(in.readObjectFrom(serializers));
    }
    // The root is looked up only after all elements are read; an out-of-range index or an element
    // that is not a Section fails here.
    Section root = (Section) contents.get(rootIndex);
    return new Report(contents, root);
  }

  public void writeReport(SnapshotWriter sw, Report r) throws IOException {
    List<LayoutElement> elements = r.getElements();
    int rootIndex = elements.indexOf(r.getRoot());
    // A root not among the elements is rejected before anything is written, so no partial record
    // is produced.
    if (rootIndex == -1) {
      throw new IllegalArgumentException();
    }
    sw.writeInt(rootIndex);
    sw.writeInt(elements.size());
    for (LayoutElement element : elements) {
      sw.writeItem(element, serializers);
    }
  }
  
  private static Set createSerializers() {
    Set result = new HashSet();
    result.add(new InvoiceLayoutSerializer());
    result.add(new GridSerializer());
    result.add(new SelectionCodec());
    result.add(new TaxRateSerializer());
    result.add(new AccountPairCodec());
    result.add(new DetailSerializer());
    result.add(new JobCodec());
    return result;
  }
  
  @Override
  public Class getType() {
    return Report.class;
  }
  
  @Override
  public void write(SnapshotWriter sw, Object o) throws IOException {
    writeReport(sw, (Report)o);
  }
}
