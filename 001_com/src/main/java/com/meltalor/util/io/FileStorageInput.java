/*
 * Read handle from FileStorage.openInput; it reports the logical read position so the file can be
 * cut back to it, which is allowed only when the handle is writable.
 */
package com.meltalor.util.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

class FileStorageInput implements StorageInput {

    final RandomAccessInputStream raf;
    final BufferedInputStream buffered;
    final boolean writable;
    final FileStorage storage;

    FileStorageInput(FileStorage storage, RandomAccessInputStream raf, BufferedInputStream buffered, boolean writable) {
        this.storage = storage;
        this.raf = raf;
        this.buffered = buffered;
        this.writable = writable;
    }

    public long position() throws IOException {
        // Subtracts the unread bytes from the length: with a 100-byte file, the file pointer at 40
        // and 10 bytes still buffered, available is 70 and position is 30.
        return raf.getLength() - buffered.available();
    }

    public void truncate(long pos) throws IOException {

        if(!writable) {
            throw new IllegalStateException();
        }

        raf.truncate(pos);
    }

    public InputStream getInputStream() {
        return buffered;
    }

}
