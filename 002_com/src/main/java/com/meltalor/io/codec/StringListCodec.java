/*
 * Stores a TagSet as a count followed by that many strings, in getTags order, under the single
 * version 18. Reading adds each string back with addTag.
 */
package com.meltalor.io.codec;

import com.meltalor.ledger2.TagSet;
import com.meltalor.util.io.SectionReader;
import com.meltalor.util.io.SectionWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class StringListCodec implements VersionedRecordFormat<TagSet> {

  public int getVersion() {
	return 18;
  }

  public int[] getVersions() {
	  // The accepted version is derived from getVersion, so the written and the accepted version
	  // stay the same.
	  return new int[] { getVersion() };
  }

  public Class getValueClass() {
	return TagSet.class;
  }

  public TagSet read(SectionReader s, int version) throws IOException {
  	TagSet l = new TagSet();
  	int elements = s.readInt();
  	for(int j = 0; j < elements; j++) {
  	  l.addTag(s.readString());
	}
	return l;
  }

  public void write(SectionWriter s, TagSet l) throws IOException {
	List elements = l.getTags();
	s.writeInt(elements.size());
	for(Iterator i = elements.iterator(); i.hasNext();) {
	  s.writeString((String) i.next());
	}
  }
}
