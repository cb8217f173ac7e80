/*
 * Adapts a RandomAccessFile to InputStream so it can be buffered, while the length, truncation and
 * the channel stay reachable for FileStorage and FileStorageInput.
 */
package com.meltalor.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class RandomAccessInputStream extends InputStream {

    private final RandomAccessFile file;

    public RandomAccessInputStream(RandomAccessFile file) {
        this.file = file;
    }

    @Override
    public int available() throws IOException {
        // Gives the bytes between the file pointer and the end of the file;
        // FileStorageInput.position relies on this count.
        return (int) (file.length() - file.getFilePointer());
    }

    @Override
    public int read() throws IOException {
        return file.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return file.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return file.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    public void truncate(long position) throws IOException {
        // setLength cuts the file, and a pointer past the new end moves back to it.
        file.setLength(position);
    }

    public long getLength() throws IOException {
        return file.length();
    }

    public final FileChannel getChannel() {
        return file.getChannel();
    }
}
