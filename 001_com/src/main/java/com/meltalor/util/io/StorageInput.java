/*
 * Read-handle contract: the stream, its logical read position, and truncating the source at a
 * given position.
 */
package com.meltalor.util.io;

import java.io.IOException;
import java.io.InputStream;

public interface StorageInput {

    public long position() throws IOException;

    public void truncate(long pos) throws IOException;

    public InputStream getInputStream();

}
