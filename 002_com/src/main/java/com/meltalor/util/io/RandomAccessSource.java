/*
 * A source whose length can be read and changed and which is read through a stream.
 */
package com.meltalor.util.io;

import java.io.IOException;
import java.io.InputStream;

public interface RandomAccessSource {
	long getLength() throws IOException;
	void setLength(long length) throws IOException;
	InputStream openStream();
}
