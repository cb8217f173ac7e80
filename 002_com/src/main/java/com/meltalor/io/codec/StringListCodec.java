package com.meltalor.io.codec;

import com.meltalor.invoicing.StringSet;
import com.meltalor.util.io.VersionedDataInput;
import com.meltalor.util.io.SnapshotWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Stores a tag set as a count followed by that many strings.
 */
public class StringListCodec implements VersionedRecordFormat<StringSet> {

  public int getVersion() {
	return 18;
  }

  /**
   * There is only one layout, so the current version is the only one readable.
   */
  public int[] getVersions() {
	  return new int[] { getVersion() };
  }

  public Class getValueClass() {
	return StringSet.class;
  }

  public StringSet read(VersionedDataInput s, int version) throws IOException {
  	StringSet l = new StringSet();
  	int elements = s.readInt();
  	for(int j = 0; j < elements; j++) {
  	  l.addTag(s.readString());
	}
	return l;
  }

  public void write(SnapshotWriter s, StringSet l) throws IOException {
	List elements = l.getTags();
	s.writeInt(elements.size());
	for(Iterator i = elements.iterator(); i.hasNext();) {
	  s.writeString((String) i.next());
	}
  }
}
