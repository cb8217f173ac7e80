/*
 * Adds the visible column tags of an InvoiceLayout to the region record handled by
 * AbstractRegionSerializer, which supplies the bounding box and children to createRegion and calls
 * writeRegion on save. Tags are stored as a count followed by each tag's position in
 * LayoutTag.copyValues(), so that list's order is part of the format.
 */
package com.meltalor.serialization;

import com.meltalor.documents.InvoiceLayout;
import com.meltalor.documents.LayoutTag;
import com.meltalor.layout.Rect;
import com.meltalor.layout.Section;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class InvoiceLayoutSerializer extends AbstractRegionSerializer
{
  @Override
  public int[] getTypeIds() {
    return new int[] {204, getTypeId()};
  }

  @Override
  public int getTypeId() {
    return 217;
  }

  @Override
  public Class getType() {
    return InvoiceLayout.class;
  }
  
  @Override
  protected InvoiceLayout createRegion(VersionedDataInput in, int snapshotVersion, Rect boundingBox,
                                       Set children) throws IOException {
    Set<LayoutTag> tags = readTags(in, snapshotVersion);
    return new InvoiceLayout(boundingBox, children, tags);
  }

  // Snapshots before version 217 carry no tags and use the default column set.
  private Set<LayoutTag> readTags(VersionedDataInput in, int snapshotVersion) throws IOException {
    if (snapshotVersion < 217) {
      return InvoiceLayout.columnTags();
    }
    // From version 217 on, the layout is an int count, then that many ints, each an index into
    // LayoutTag.copyValues().
    int tagCount = in.readInt();
    // A set, so an index repeated in the stream yields only one tag.
    Set<LayoutTag> result = new HashSet<LayoutTag>();
    for (int i = 0; i < tagCount; i++) {
      int tagId = in.readInt();
      LayoutTag tag = (LayoutTag) SerializationUtil.itemAt(tagId, Arrays.asList(LayoutTag.copyValues()));
      result.add(tag);
    }
    return result;
  }
  
  protected void writeLayout(SnapshotWriter sw, InvoiceLayout r) throws IOException {
    Set<LayoutTag> tags = r.getVisibleColumns();
    // The count comes from the same set that is iterated, so it matches the number of indexes
    // written.
    sw.writeInt(tags.size());
    for (LayoutTag tag : tags) {
      sw.writeInt(SerializationUtil.indexOf(tag, Arrays.asList(LayoutTag.copyValues())));
    }
  }

  @Override
  protected void writeRegion(SnapshotWriter sw, Section r) throws IOException {
    writeLayout(sw, (InvoiceLayout)r);
  }
}
