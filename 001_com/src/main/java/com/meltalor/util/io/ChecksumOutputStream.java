/*
 * Discards written bytes and feeds each one into the given Checksum, so streaming data through it
 * computes that checksum; write(byte[]) reaches the range overload through OutputStream.
 */
package com.meltalor.util.io;

import java.io.OutputStream;
import java.util.zip.Checksum;

public class ChecksumOutputStream extends OutputStream {

    private final Checksum checksum;

    public ChecksumOutputStream(Checksum checksum) {
        this.checksum = checksum;
    }

    @Override
    public void write(int b) {
        checksum.update(b);
    }

    @Override
    public void write(byte[] b, int offset, int length) {
        checksum.update(b, offset, length);
    }
}
