/*
 * Write handle from FileStorage.openOutput that pairs the buffered stream with its file
 * descriptor.
 */
package com.meltalor.util.io;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;

class FileStorageWriter implements StreamTarget {

    final BufferedOutputStream out;
    final FileDescriptor fd;
    final FileStorage storage;

    FileStorageWriter(FileStorage storage, BufferedOutputStream out, FileDescriptor fd) {
        this.storage = storage;
        this.out = out;
        this.fd = fd;
    }

    /**
     * Pushes buffered bytes to the OS and then forces them to the device, so committed data is on
     * disk before commit returns.
     */
    public void commit() throws IOException {
        out.flush();
        fd.sync();
    }

    public OutputStream openOutputStream() {
        return out;
    }

    public String getFileName() {
        return storage.file.getName();
    }

    public File getFile() {
        return storage.file;
    }
}
