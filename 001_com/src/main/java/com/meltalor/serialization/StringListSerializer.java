/*
 * Stores a StringSet as a count followed by that many strings, under type id 18. Writing takes the
 * set's sorted list, so equal sets give the same bytes whatever their iteration order, and reading
 * adds the strings back in stream order.
 */
package com.meltalor.serialization;

import com.meltalor.invoicing.StringSet;
import com.meltalor.util.io.SnapshotWriter;
import com.meltalor.util.io.VersionedDataInput;

import java.io.IOException;
import java.util.List;

/**
 * Serializer for StringSet objects.
 * 
 */
public class StringListSerializer implements ProtocolSerializer {
  
  @Override
  public int getTypeId() {
    return 18;
  }
  
  @Override
  public int[] getTypeIds() {
    return new int[] { getTypeId() };
  }
  
  @SuppressWarnings("unchecked")
  @Override
  public Class getType() {
    return StringSet.class;
  }

  @SuppressWarnings("unchecked")
  @Override
  public StringSet readObject(VersionedDataInput in, int version) throws IOException {
    StringSet set = new StringSet();
    // A count of zero or less leaves the loop unrun and yields an empty set.
    int max = in.readInt();
    for (int i = 0; i < max; ++i) {
      set.add(in.readString());
    }
    return set;
  }

	public void write(SnapshotWriter out, StringSet sl) throws IOException {
		List<String> values = sl.toSortedList();
		out.writeInt(values.size());
		for (String s : values) out.writeString(s);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void write(SnapshotWriter f, Object o) throws IOException {
		write(f, (StringSet) o);
	}

}
